/*
 * Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.Iap), not the real library. It holds
 * the billing state the IapClient stand-in works on: the products configured in the store
 * (addProduct), the purchases made and whether they are consumed, and whether the user signed
 * the payment agreement. The HMS pages (checkout, agreement) are not here: pageResult(intent) is
 * the result intent such a page gives. The checkout answers unpaid (return code 60000, the user
 * leaves without paying); only a test's own setCheckoutCode(0) makes it pay.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.StandInSign;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Iap {
    public static final String ACTION_CHECKOUT = "com.huawei.hms.iap.CHECKOUT";
    public static final String ACTION_AGREEMENT = "com.huawei.hms.iap.AGREEMENT";
    public static final int CANCELED = 60000;

    static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();
    /** purchase token to {purchase data, signature, consumed}. */
    static final Map<String, Object[]> PURCHASES = new LinkedHashMap<>();
    static volatile boolean agreementSigned;
    private static volatile int checkoutCode = CANCELED;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }

    /** Stand-in only: configures a product of the store (PMS products are configured beforehand). */
    public static synchronized void addProduct(String productId, String name, long microsPrice) {
        PRODUCTS.put(productId, new Object[]{name, microsPrice});
    }

    /** Stand-in only, for tests: the return code the checkout page answers; 0 pays. */
    public static void setCheckoutCode(int code) {
        checkoutCode = code;
    }

    /** Stand-in only: forgets products, purchases, the agreement and the checkout code. */
    public static synchronized void resetStandIn() {
        PRODUCTS.clear();
        PURCHASES.clear();
        agreementSigned = false;
        checkoutCode = CANCELED;
    }

    /** Stand-in only: the purchase data of the purchases not yet consumed. */
    public static synchronized List<String> unconsumed() {
        List<String> list = new ArrayList<>();
        for (Object[] p : PURCHASES.values()) {
            if (!(Boolean) p[2]) {
                list.add((String) p[0]);
            }
        }
        return list;
    }

    /** Stand-in only: the result intent the IAP page started by {@code intent} gives back. */
    public static synchronized Intent pageResult(Intent intent) throws JSONException {
        if (ACTION_AGREEMENT.equals(intent.getAction())) {
            agreementSigned = true;
            return new Intent().putExtra("returnCode", 0);
        }
        if (!ACTION_CHECKOUT.equals(intent.getAction())) {
            return new Intent().putExtra("returnCode", 1);
        }
        Intent result = new Intent().putExtra("returnCode", checkoutCode);
        if (checkoutCode != 0) {
            return result.putExtra("errMsg", checkoutCode == CANCELED ? "cancelled" : "failed");
        }
        String token = UUID.randomUUID().toString();
        String data = new JSONObject()
                .put("orderId", "hw" + System.currentTimeMillis() + PURCHASES.size())
                .put("productId", intent.getStringExtra("productId"))
                .put("productName", intent.getStringExtra("productName"))
                .put("price", intent.getStringExtra("price"))
                .put("currency", "CNY")
                .put("developerPayload", intent.getStringExtra("developerPayload"))
                .put("purchaseToken", token)
                .put("purchaseState", 0)
                .put("purchaseTime", System.currentTimeMillis())
                .toString();
        String signature = StandInSign.sign(data);
        PURCHASES.put(token, new Object[]{data, signature, false});
        return result.putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", signature);
    }
}
