/*
 * Holds the paid product's id and its name. Both setters return this so they chain, and a field
 * left unset reads back as null.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * An SY order was paid.
 */
public class CpsPaySuccessInfo {
    private String productId;
    private String product;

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
}
