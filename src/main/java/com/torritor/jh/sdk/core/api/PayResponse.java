package com.torritor.jh.sdk.core.api;

import com.google.gson.annotations.SerializedName;

/**
 * Content of the pay pre-order answer.
 */
public class PayResponse {
    @SerializedName("notify_url")
    private String notifyUrl;

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
