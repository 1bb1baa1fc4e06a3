/*
 * Gson request body for the order lookup. The SerializedName keys map appKey to jh_app_id and
 * userId to uid, which differ from the Java names. Setters return this for chaining.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import com.google.gson.annotations.SerializedName;

public class SyOrderReq {
    /**
     * The JSON key is jh_app_id even though the field is named appKey, so searching the wire
     * format by Java name will not find it.
     */
    @SerializedName("jh_app_id")
    private String appKey;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("uid")
    private String userId;

    public String getAppKey() {
        return appKey;
    }

    public SyOrderReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public SyOrderReq setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyOrderReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public SyOrderReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
