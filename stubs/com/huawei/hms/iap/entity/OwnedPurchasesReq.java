/* Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.entity), not the real library. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
