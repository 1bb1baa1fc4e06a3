/*
 * Gson model for the order returned by the order lookup inside SyResp. Setters return this for
 * chaining.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import com.google.gson.annotations.SerializedName;

public class SyOrderResp {
    @SerializedName("order_sn")
    private String orderSn;
    /**
     * payStatus and confirm are Integer rather than int, so a key absent from the reply leaves
     * null instead of 0 and must be checked before unboxing.
     */
    @SerializedName("pay_status")
    private Integer payStatus;
    @SerializedName("confirm")
    private Integer confirm;

    public String getOrderSn() {
        return orderSn;
    }

    public SyOrderResp setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public SyOrderResp setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
        return this;
    }

    public Integer getConfirm() {
        return confirm;
    }

    public SyOrderResp setConfirm(Integer confirm) {
        this.confirm = confirm;
        return this;
    }
}
