/*
 * Wraps a failed Retrofit call in an exception whose message is a JSON object describing the
 * request and the failure. make records the URL, a formatted timestamp, the HTTP method, the
 * library version constant and, when there is one, the request body read as UTF-8. For an
 * HttpException it adds the response type and status code. For a response that failed JSON
 * parsing, it adds the type and the raw body instead. Any other throwable adds no response fields,
 * and the original throwable is always kept as the cause.
 */
package com.torritor.sy.sdk.core.exception;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class SyReqErrorReportException extends Exception {

    /**
     * One shared instance with a fixed pattern, so every report's time reads like 2024-01-31
     * 13:05:09.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public SyReqErrorReportException(String message, Throwable cause) {
        super(message, cause);
    }

    public static SyReqErrorReportException make(Call call, Throwable e) {
        Map<String, Object> message = new HashMap<>();
        Request request = call.request();
        message.put("requestUrl", request.url().toString());
        // the shared format is not thread-safe: one report at a time uses it
        synchronized (dateFormat) {
            message.put("time", dateFormat.format(System.currentTimeMillis()));
        }
        message.put("method", request.method());
        message.put("apkVersion", BuildConfig.MAVEN_AAR_VERSION);
        try {
            RequestBody body = request.body();
            if (body != null) {
                // The body is copied into a fresh buffer and read as text. Any failure here is
                // only printed, so the report is still built without the requestBody key.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                message.put("requestBody", buffer.readUtf8());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            Response<?> res = httpException.response();
            message.put("response_type", "http error");
            // Stores -1 when the exception holds no response.
            message.put("response_code", String.valueOf(res != null ? res.code() : -1));
        } else if (e instanceof RespJsonSyntaxException) {
            message.put("response_type", "gson format error");
            try {
                message.put("response_body", ((RespJsonSyntaxException) e).getResponseBody());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // Gson serializes the HashMap, so the order of keys in the message is not fixed.
        return new SyReqErrorReportException(new Gson().toJson(message), e);
    }
}
