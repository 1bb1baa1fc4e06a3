/* Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.entity), not the real library. */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentWithPriceResult {
    private final Status status;
    private final String paymentData;
    private final String paymentSignature;

    public PurchaseIntentWithPriceResult(Status status, String paymentData, String paymentSignature) {
        this.status = status;
        this.paymentData = paymentData;
        this.paymentSignature = paymentSignature;
    }

    public Status getStatus() {
        return status;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
