/*
 * Stand-in for Huawei HMS in-app purchase (com.huawei.hms.iap.IapClient), not the real library:
 * works on the billing state kept by the Iap stand-in. Paying needs a signed-in Huawei account
 * (else 60050 with the sign-in page as resolution); a purchase with a price needs the payment
 * agreement (else 60055 with the agreement page as resolution).
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.StandInSign;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call answers with a Task that is already finished, built from the billing maps kept in Iap
 * and read under a lock on Iap.class, where the public IapClient asks HMS Core. Product info comes
 * back as empty ProductInfo objects, where the public ones carry name and price. Signatures are
 * StandInSign's MD5 hex rather than Huawei's RSA signature.
 */
public class IapClient {
    public static final int NOT_LOGIN = 60050;
    public static final int NOT_OWNED = 60052;
    public static final int NOT_AGREED = 60055;
    public static final int PRODUCT_INVALID = 60003;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<IsEnvReadyResult> isEnvReady(boolean showLogin) {
        if (AccountAuthManager.getSignedInAccount() == null) {
            Intent signIn = showLogin ? AccountAuthManager.getService(activity,
                    AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).getSignInIntent() : null;
            return Task.forException(new IapApiException(new Status(NOT_LOGIN, "not signed in", signIn)));
        }
        return Task.forResult(new IsEnvReadyResult(0));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> list = new ArrayList<>();
        synchronized (Iap.class) {
            for (String id : req.getProductIds()) {
                Object[] p = Iap.PRODUCTS.get(id);
                if (p != null) {
                    list.add(new ProductInfo());
                }
            }
        }
        return Task.forResult(new ProductInfoResult(list));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Object[] p;
        synchronized (Iap.class) {
            p = Iap.PRODUCTS.get(req.getProductId());
        }
        if (p == null) {
            return Task.forException(new IapApiException(new Status(PRODUCT_INVALID, "no such product")));
        }
        Intent checkout = checkout(req.getProductId(), (String) p[0],
                String.format(java.util.Locale.ROOT, "%.2f", (Long) p[1] / 1000000.0), req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "ok", checkout)));
    }

    public Task<PurchaseIntentWithPriceResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (!Iap.agreementSigned) {
            return Task.forException(new IapApiException(new Status(NOT_AGREED, "agreement not signed",
                    new Intent(Iap.ACTION_AGREEMENT))));
        }
        String paymentData;
        try {
            paymentData = new JSONObject()
                    .put("productId", req.getProductId())
                    .put("productName", req.getProductName())
                    .put("amount", req.getAmount())
                    .put("currency", req.getCurrency())
                    .put("country", req.getCountry())
                    .put("serviceCatalog", req.getServiceCatalog())
                    .put("sdkChannel", req.getSdkChannel())
                    .put("developerPayload", req.getDeveloperPayload())
                    .toString();
        } catch (JSONException e) {
            return Task.forException(e);
        }
        Intent checkout = checkout(req.getProductId(), req.getProductName(), req.getAmount(), req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentWithPriceResult(new Status(0, "ok", checkout),
                paymentData, StandInSign.sign(paymentData)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 1), data.getStringExtra("errMsg"),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (Iap.class) {
            Object[] p = Iap.PURCHASES.get(req.getPurchaseToken());
            if (p == null || (Boolean) p[2]) {
                return Task.forException(new IapApiException(new Status(NOT_OWNED, "not owned")));
            }
            p[2] = true;
            return Task.forResult(new ConsumeOwnedPurchaseResult());
        }
    }

    /**
     * The request is not read, so its price type filters nothing: every unconsumed purchase is
     * listed, while the public client returns the owned items of the requested type only.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signs = new ArrayList<>();
        synchronized (Iap.class) {
            for (Object[] p : Iap.PURCHASES.values()) {
                if (!(Boolean) p[2]) {
                    data.add((String) p[0]);
                    signs.add((String) p[1]);
                }
            }
        }
        return Task.forResult(new OwnedPurchasesResult(data, signs));
    }

    private static Intent checkout(String productId, String name, String price, String payload) {
        return new Intent(Iap.ACTION_CHECKOUT).putExtra("productId", productId).putExtra("productName", name)
                .putExtra("price", price).putExtra("developerPayload", payload);
    }
}
