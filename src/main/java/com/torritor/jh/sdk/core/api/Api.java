/*
 * Retrofit interface for the JH server's form-encoded pay pre-order call, answered as a Resp
 * wrapping a PayResponse. Retrofit leaves out any @Field whose argument is null, so unset values
 * such as a null amount are not sent.
 */
package com.torritor.jh.sdk.core.api;

import com.torritor.jh.sdk.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The JH server's API.
 */
public interface Api {

    /**
     * Builds a fresh Retrofit through AppUtil.makeRetrofit on each call, so callers making several
     * requests against one host can keep the returned Api.
     */
    static Api create(String host) {
        return AppUtil.makeRetrofit(host).create(Api.class);
    }

    /**
     * Pay pre-order. The server stores the order and answers the notify URL to pay against.
     */
    @FormUrlEncoded
    @POST("pay/preorder")
    Call<Resp<PayResponse>> pay(@Field("user_id") String userId,
                                @Field("j_game_id") String gameId,
                                @Field("notify_url") String notifyUrl,
                                @Field("product_id") String productId,
                                @Field("amount") Long amount,
                                @Field("role_id") String roleId,
                                @Field("order_id") String orderId,
                                @Field("server_id") String serverId,
                                @Field("role_name") String roleName,
                                @Field("platform_id") String platformId,
                                @Field("extension") String extension);
}
