package com.torritor.sy.sdk.core.plugin.cps;

import java.math.BigDecimal;

/**
 * An SY order was made.
 */
public class CpsPayOrdersInfo {
    private String orderSn;
    private String uid;
    private String productId;
    private String product;
    private BigDecimal totalFee;

    public String getOrderSn() {
        return orderSn;
    }

    public CpsPayOrdersInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public CpsPayOrdersInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public CpsPayOrdersInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public CpsPayOrdersInfo setProduct(String product) {
        this.product = product;
        return this;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public CpsPayOrdersInfo setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
        return this;
    }
}
