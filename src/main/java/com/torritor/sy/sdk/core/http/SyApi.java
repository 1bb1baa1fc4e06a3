/*
 * Retrofit declarations of the SY server calls; each posts form-encoded fields and, except error,
 * expects a SyResp envelope whose content type differs per call.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.fun.auth.AuthInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SY server's API as the SY SDK calls it. Login and order go to the pages of
 * BuildConfig.DEFAULT_URL_SUFFIX (with the market's url parameter).
 */
public interface SyApi {

    @FormUrlEncoded
    @POST
    Call<SyResp<AuthInfo>> login(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Same as login, but the content of the answer is a flat string map.
     */
    @FormUrlEncoded
    @POST
    Call<SyResp<Map<String, String>>> order(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("h5sdk/client/role/report")
    Call<SyResp<Object>> report(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("h5sdk/client/vip")
    Call<SyResp<Boolean>> vip(@Field("appkey") String appKey, @Field("uid") String uid,
            @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("h5sdk/client/account/cancel")
    Call<SyResp<Object>> cancel(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("h5sdk/client/ad/reward")
    Call<SyResp<Object>> adReward(@FieldMap Map<String, String> fields);

    /**
     * Typed Object rather than SyResp, so the body is not read as a SyResp envelope and its ret is
     * never examined.
     */
    @FormUrlEncoded
    @POST("h5sdk/client/error/report")
    Call<Object> error(@Field("appkey") String appKey, @Field("channel") String channel,
            @Field("channel_type") String channelType, @Field("type") String type,
            @Field("message") String message);
}
