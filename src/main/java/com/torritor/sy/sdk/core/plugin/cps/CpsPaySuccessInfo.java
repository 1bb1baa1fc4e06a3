package com.torritor.sy.sdk.core.plugin.cps;

import java.math.BigDecimal;

/**
 * An SY order was paid.
 */
public class CpsPaySuccessInfo {
    private String orderSn;
    private String uid;
    private String productId;
    private String product;
    private BigDecimal totalFee;

    public String getOrderSn() {
        return orderSn;
    }

    public CpsPaySuccessInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public CpsPaySuccessInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public CpsPaySuccessInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public CpsPaySuccessInfo setProduct(String product) {
        this.product = product;
        return this;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public CpsPaySuccessInfo setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
        return this;
    }
}
