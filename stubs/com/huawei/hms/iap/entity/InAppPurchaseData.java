/* Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.entity), not the real library. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses only four fields of the purchase JSON; the public class exposes many more, such as
 * orderId.
 */
public class InAppPurchaseData {
    private final String productName;
    private final String purchaseToken;
    private final int purchaseState;
    private final String developerPayload;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        productName = o.optString("productName");
        purchaseToken = o.getString("purchaseToken");
        purchaseState = o.optInt("purchaseState", -1);
        developerPayload = o.optString("developerPayload", null);
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
