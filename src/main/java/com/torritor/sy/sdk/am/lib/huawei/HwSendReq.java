/*
 * Gson request body for the payment-result notification. SerializedName fixes the wire keys, and
 * each setter returns this so calls can be chained.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import com.google.gson.annotations.SerializedName;

public class HwSendReq {

    @SerializedName("details")
    private String details;
    @SerializedName("token")
    private String token;
    /**
     * The Java name appKey is serialized as the lowercase key "appkey", matching the form field in
     * Api.
     */
    @SerializedName("appkey")
    private String appKey;

    public String getDetails() {
        return details;
    }

    public HwSendReq setDetails(String details) {
        this.details = details;
        return this;
    }

    public String getToken() {
        return token;
    }

    public HwSendReq setToken(String token) {
        this.token = token;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public HwSendReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
