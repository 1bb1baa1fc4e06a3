/*
 * Stand-in for zhy okhttputils' RequestCall (not served by a registry): a form POST sent through
 * okhttp3, its form body wrapped in a CountingRequestBody; the callback is told on the main
 * thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Unlike okhttputils, whose execute calls the callback's onBefore first and onAfter after each
     * response or error, this stub only ever calls onResponse or onError, always with id 0.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            Request request = new Request.Builder().url(url).post(new CountingRequestBody(form.build())).build();
            call = utils.getOkHttpClient().newCall(request);
        } catch (final RuntimeException e) {
            utils.deliver(() -> callback.onError(null, e, 0));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                utils.deliver(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, 0);
                    utils.deliver(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    utils.deliver(() -> callback.onError(c, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
