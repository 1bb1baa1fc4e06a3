/*
 * Tests the Huawei plug-in's payment paths. These are the product checkout, the no-PMS checkout
 * with its agreement page and price, server-callback mode, and the settling of unconsumed
 * purchases later or at the next login, along with the analytics events sent on the way. Each test
 * signs a name in through Hw and drives a checkout page with Hw.pay, Hw.started and Hw.answer. It
 * then checks the order's pay_status on SyServer, Iap's unconsumed purchases and the HiAnalytics
 * event log.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.pay.PayResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.SyServer;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginPayTest {
    /**
     * Events are read by index, so tests first take a baseline count and look only at what
     * follows.
     */
    private HiAnalyticsInstance analytics;

    @Before
    public void setUp() throws Exception {
        Activity activity = Hw.setUp();
        analytics = HiAnalytics.getInstance(activity);
        // gem60 is the one product Iap knows in these tests; any other product id is unknown.
        Iap.addProduct("gem60", "60 gems", 6_000_000L);
    }

    /** Pays productId, answers the checkout page; returns the SY order and the pay result. */
    private static Object[] checkout(String productId, long fen) throws Exception {
        Hw.pay(productId, fen);
        IntentForResult page = Hw.started();
        assertEquals(Iap.ACTION_CHECKOUT, page.intent.getAction());
        // The SY order number travels in the checkout intent's developerPayload JSON, which is how
        // the test links the page to the server's order.
        String orderSn = new JSONObject(page.intent.getStringExtra("developerPayload")).getString("orderSn");
        // The outcome follows the checkout code set on Iap: as the tests use it, the default ends
        // in CANCEL and code 0 in SUCCESS.
        Hw.answer(page, Activity.RESULT_OK, Iap.pageResult(page.intent));
        Object[] got = Hw.result();
        // Layout: SY order number, pay result, message, then the page.
        return new Object[]{orderSn, got[0], got[1], page};
    }

    private List<String> eventsSince(int from) {
        List<String> names = new ArrayList<>();
        // subList from the baseline to the current size gives only the events logged since then.
        for (HiAnalyticsInstance.Event e : analytics.getEvents().subList(from, analytics.getEvents().size())) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void pmsPayChecksTheProductThenConfirmsAndConsumesThePurchase() throws Exception {
        Hw.signedIn("pms");
        int events = analytics.getEvents().size();
        // An unknown product fails before any page opens, with a message naming the product.
        Hw.pay("nope", 600);
        assertArrayEquals(new Object[]{PayResult.FAILURE, "商品 nope 不存在"}, Hw.result());
        Object[] unpaid = checkout("gem60", 600);
        assertEquals(PayResult.CANCEL, unpaid[1]);
        assertEquals("支付取消", unpaid[2]);
        Iap.setCheckoutCode(0);
        Object[] paid = checkout("gem60", 600);
        assertEquals(PayResult.SUCCESS, paid[1]);
        assertEquals("支付完成", paid[2]);
        // Only the paid order is marked "1" on the server, the cancelled one stays "0", and the
        // paid purchase has been consumed.
        assertEquals("1", SyServer.order((String) paid[0]).get("pay_status"));
        assertEquals("0", SyServer.order((String) unpaid[0]).get("pay_status"));
        assertTrue(Iap.unconsumed().isEmpty());
        // Each of the three pay calls logs $StartCheckout, even the unknown product's, while only
        // the paid one logs $CompletePurchase.
        assertEquals(List.of("$StartCheckout", "$StartCheckout", "$StartCheckout", "$CompletePurchase"),
                eventsSince(events));
        assertEquals("gem60", analytics.getEvents().get(analytics.getEvents().size() - 1).params.getString("$ProductId"));

        // signed out of Huawei: the pay fails, and the sign-in page opens
        AccountAuthManager.signOutStandIn();
        // After the HMS sign-out, pay fails and the next page started is the sign-in page.
        Hw.pay("gem60", 600);
        assertEquals(PayResult.FAILURE, Hw.result()[0]);
        assertEquals(AccountAuthManager.ACTION_SIGN_IN, Hw.started().intent.getAction());
    }

    @Test
    public void noPmsPayAsksForTheAgreementAndHasItsPriceSignChecked() throws Exception {
        Hw.signedIn("nopms");
        // The SUPPORT_NO_PMS_PAY metadata turns on the checkout without a listed product; the
        // first attempt opens the agreement page, then a toast asks to pay again and the checkout
        // page follows.
        Hw.meta(HuaweiPlugin.SUPPORT_NO_PMS_PAY, "true");
        Iap.setCheckoutCode(0);
        Hw.pay("any", 1234);
        IntentForResult agreement = Hw.started();
        assertEquals(Iap.ACTION_AGREEMENT, agreement.intent.getAction());
        Hw.answer(agreement, Activity.RESULT_OK, Iap.pageResult(agreement.intent));
        assertEquals("请重新支付", ShadowToast.getTextOfLatestToast());
        IntentForResult page = Hw.started();
        // 1234 fen appears as the price "12.34", and the order number travels in the productId
        // extra rather than in a payload.
        assertEquals("12.34", page.intent.getStringExtra("price"));
        String orderSn = page.intent.getStringExtra("productId");
        Hw.answer(page, Activity.RESULT_OK, Iap.pageResult(page.intent));
        assertEquals(PayResult.SUCCESS, Hw.result()[0]);
        assertEquals("1", SyServer.order(orderSn).get("pay_status"));
    }

    @Test
    public void serverCallbackModeLeavesThePurchaseWhichFailedCodesOrTheNextLoginSupplement() throws Exception {
        Hw.signedIn("supplement");
        Iap.setCheckoutCode(0);
        // In server-callback mode the client reports SUCCESS with its own message, but the order
        // stays "0" on the server.
        Hw.meta(HuaweiPlugin.SUPPORT_SERVER_PAY_CALLBACK, "true");
        Object[] paid = checkout("gem60", 600);
        assertEquals(PayResult.SUCCESS, paid[1]);
        assertEquals("支付结束", paid[2]);
        assertEquals("0", SyServer.order((String) paid[0]).get("pay_status"));
        // Code 60051 fails the pay and leaves the purchase unconsumed.
        Iap.setCheckoutCode(60051);
        assertEquals(PayResult.FAILURE, checkout("gem60", 600)[1]);
        assertEquals(1, Iap.unconsumed().size());
        Hw.meta(HuaweiPlugin.SUPPORT_SERVER_PAY_CALLBACK, "false");
        // With callback mode off, each of 60051, -1 and 1 fails with the unfinished-order message,
        // and the leftover purchase gets settled: the await waits for it to be consumed, after
        // which the first order shows as paid.
        for (int code : new int[]{60051, -1, 1}) {
            Iap.setCheckoutCode(code);
            Object[] failed = checkout("gem60", 600);
            assertEquals(PayResult.FAILURE, failed[1]);
            assertEquals("有未完成订单", failed[2]);
        }
        start.Starter.await(() -> Iap.unconsumed().isEmpty());
        assertEquals("1", SyServer.order((String) paid[0]).get("pay_status"));
        Hw.meta(HuaweiPlugin.SUPPORT_SERVER_PAY_CALLBACK, "true");
        Iap.setCheckoutCode(0);
        // a purchase without this SDK's payload is left, and the supplement goes on to the next
        Iap.pageResult(new Intent(Iap.ACTION_CHECKOUT).putExtra("productId", "gem60"));
        String waiting = (String) checkout("gem60", 600)[0];
        Hw.meta(HuaweiPlugin.SUPPORT_SERVER_PAY_CALLBACK, "false");
        // Logging out and signing in again runs the supplement, which settles the waiting order
        // and leaves only the foreign purchase unconsumed.
        Hw.SDK.logout(true, true);
        Hw.signedIn("supplement");
        start.Starter.await(() -> Iap.unconsumed().size() == 1);
        assertEquals("1", SyServer.order(waiting).get("pay_status"));
    }

    @Test
    public void aCheapPurchaseDoesNotPayADearOrderAndTheFailedCheckIsReported() throws Exception {
        Hw.signedIn("dear");
        Iap.setCheckoutCode(0);
        // The purchase is cheaper than an order priced at VIP_FEN, so the order stays unpaid, the
        // purchase stays unconsumed, and a "request" error naming /pay/order/show and the order
        // number reaches the server.
        Object[] paid = checkout("gem60", SyServer.VIP_FEN);
        assertEquals(PayResult.FAILURE, paid[1]);
        assertEquals("0", SyServer.order((String) paid[0]).get("pay_status"));
        assertEquals(1, Iap.unconsumed().size());
        start.Starter.await(() -> SyServer.errors().stream().anyMatch(r -> "request".equals(r.get("type"))
                && r.get("message").contains("/pay/order/show") && r.get("message").contains((String) paid[0])));
    }

    @Test
    public void registerAndRoleReportsReachHiAnalytics() throws Exception {
        int events = analytics.getEvents().size();
        // nanoTime makes the name new, so the first sign-in registers and the second, of the same
        // name, adds no $RegisterAccount.
        String name = "new" + System.nanoTime();
        Hw.signedIn(name);
        Hw.signedIn(name);
        RoleMessage role = new RoleMessage().setRoleId("r1").setRoleName("hero").setServerId("s1")
                .setServerName("one").setLevel(5);
        // Four reports yield only three events after the register event, so one of these report
        // types sends nothing.
        for (Report report : new Report[]{Report.SELECT_SERVER_PAGE, Report.CREATE_ROLE, Report.ENTER_GAME,
                Report.UPGRADE_LEVEL}) {
            Hw.SDK.reportedData(report, role);
        }
        assertEquals(List.of("$RegisterAccount", "$CreateRole", "$SignInRole", "$UpgradeLevel"), eventsSince(events));
        HiAnalyticsInstance.Event level = analytics.getEvents().get(analytics.getEvents().size() - 1);
        // The level set with setLevel(5) arrives as a long under $LevelId.
        assertEquals(5L, level.params.getLong("$LevelId"));
        assertEquals("hero", level.params.getString("$RoleName"));
    }
}
