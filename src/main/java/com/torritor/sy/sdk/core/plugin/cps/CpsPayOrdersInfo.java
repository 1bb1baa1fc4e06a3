/*
 * Carries only the order number; setOrderSn returns this for chaining, and getOrderSn gives null
 * until it is set.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * An SY order was made.
 */
public class CpsPayOrdersInfo {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }

    public CpsPayOrdersInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }
}
