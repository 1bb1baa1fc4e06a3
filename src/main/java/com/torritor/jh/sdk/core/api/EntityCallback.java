package com.torritor.jh.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback that hands the parsed body to onResponse(call, body). A failed HTTP status, or an
 * exception thrown by onResponse, goes to onFailure. Retrofits made by AppUtil.makeRetrofit call
 * back on the main thread.
 */
public abstract class EntityCallback<T> implements Callback<T> {
    public static final String TAG = "jh-sdk-http";

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            onResponse(call, response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "request failed: " + call.request().url(), t);
    }
}
