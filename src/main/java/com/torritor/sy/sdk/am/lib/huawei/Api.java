/*
 * Retrofit service for the ReqServer.SY_SERVER backend. It declares two form-encoded calls, for
 * authorization and for payment signing, and two JSON-body calls, for order lookup and
 * payment-result notification. Each call wraps its result in SyResp.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    /**
     * Builds a new proxy through the shared SDK HTTP helper every time it is called, so callers
     * need not cache it.
     */
    static Api get() {
        return SyGlobalUtils.syUtil().http().create(ReqServer.SY_SERVER, Api.class);
    }

    @FormUrlEncoded
    @POST("/third-service/third-authorize/23")
    Call<SyResp<String>> oauth(@Field("appId") String appId,
                               @Field("ts") String ts,
                               @Field("playerId") String playerId,
                               @Field("playerLevel") int playerLevel,
                               @Field("playerSSign") String playerSSign,
                               @Field("appkey") String appKey,
                               @Field("openId") String openId,
                               @Field("openIdSign") String openIdSign);

    /**
     * Sends the same three field names that HwSendReq carries, but as form fields instead of a
     * request body.
     */
    @FormUrlEncoded
    @POST("/third-service/pay/info/sign/61")
    Call<SyResp<String>> payCheck(@Field("details") String details,
                                  @Field("token") String token,
                                  @Field("appkey") String appKey);

    /**
     * The body is a SyOrderReq whose SerializedName keys set the JSON field names; the reply
     * carries a SyOrderResp.
     */
    @POST("/pay/order/show")
    Call<SyResp<SyOrderResp>> checkOrder(@Body SyOrderReq orderReq);

    @POST("/pay/pay-res/pay_type/61/sdk_version/3.0.0")
    Call<SyResp<String>> notifySend(@Body HwSendReq req);

}
