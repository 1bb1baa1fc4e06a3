package com.torritor.sy.sdk.core.http;

import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyReqErrorReportException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback that hands the parsed body to onResponse(body). A failed HTTP status, an answer that
 * does not parse, or an exception thrown by onResponse goes to onFailure, which reports it to
 * the SY log server as a SyReqErrorReportException.
 */
public abstract class EntityCallback<T> implements Callback<T> {
    public static final String TAG = "sy-http";

    public abstract void onResponse(T body) throws Exception;

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            onResponse(response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        SyReqErrorReportException report = SyReqErrorReportException.make(call, t);
        Log.e(TAG, report.getMessage(), t);
        SyGlobalUtils.syUtil().report("request", report);
    }
}
