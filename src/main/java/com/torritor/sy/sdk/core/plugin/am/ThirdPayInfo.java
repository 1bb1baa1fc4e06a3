/*
 * Mutable holder for the SY order that a market plug-in is asked to collect. Each setter returns
 * the same object, so all five fields can be filled in one chained expression. Any field left
 * unset reads back as null.
 */
package com.torritor.sy.sdk.core.plugin.am;

import java.math.BigDecimal;

/**
 * The SY order a market plug-in is asked to collect. totalFee is in fen.
 */
public class ThirdPayInfo {
    private String orderSn;
    private String uid;
    /**
     * BigDecimal keeps the amount exact; a value of 600 here means 6 yuan.
     */
    private BigDecimal totalFee;
    private String product;
    private String productId;

    public String getOrderSn() {
        return orderSn;
    }

    /**
     * Returns this rather than a copy, so every chained call changes one instance.
     */
    public ThirdPayInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public ThirdPayInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public ThirdPayInfo setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public ThirdPayInfo setProduct(String product) {
        this.product = product;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public ThirdPayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }
}
