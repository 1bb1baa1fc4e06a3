/* Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.entity), not the real library. */
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final long microsPrice;

    public ProductInfo(String productId, String productName, long microsPrice) {
        this.productId = productId;
        this.productName = productName;
        this.microsPrice = microsPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }
}
