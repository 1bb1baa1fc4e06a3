/*
 * Builds Retrofit converters from one Gson: responses are read into a string first so a parse
 * failure can carry the raw text, while requests use Retrofit's stock Gson converter unchanged.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters; an answer that does not parse fails with RespJsonSyntaxException holding the
 * body.
 */
public final class SyGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requests;

    public SyGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.requests = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            // The whole body is read as text once; the stream can't be read again, so parsing
            // works on this string.
            String text = body.string();
            try {
                return adapter.fromJson(text);
            } catch (Exception e) {
                // Any failure, whether a malformed document or a value of the wrong type, becomes
                // RespJsonSyntaxException with the text, and Retrofit then fails the call.
                throw new RespJsonSyntaxException(text, e);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
