/*
 * Drives UnionJSDK's Controller the way the game calls it, starting from
 * GlueTestSupport.startGame, and checks the numeric codes the callbacks receive. Login and pay
 * open a WebLoginFragment. The tests then call its JavaInterface as the page script would, after
 * idle(100) lets the main looper attach the fragment. login() makes a new account, passes it to
 * the page as a successful login and expects 951; several tests log in with it first. pay() takes
 * one order through the pay page and can mark it paid at the server.
 */
package com.norteria.jsdk;

import static org.cocos2dx.lua.GlueTestSupport.*;
import static start.Starter.await;
import static start.Starter.idle;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.jsdk.Model.core.Controller;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import stub.server.YwServer;

/** The JSDK's calls as the game makes them, with the codes YwSdkModel maps the YW SDK's to. */
@RunWith(RobolectricTestRunner.class)
public class UnionJSDKTest {
    private final Controller jsdk = UnionJSDK.getInstance();
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = startGame();
    }

    /**
     * ywAccount makes a new account; handing its JSON to loginSuccessMessage completes the pending
     * login.
     */
    private JSONObject login() throws Exception {
        Capture got = new Capture();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), got);
        idle(100);
        JSONObject account = new JSONObject(ywAccount("secret1"));
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage(account.toString());
        assertEquals(951, got.await().code);
        return account;
    }

    @Test
    public void initAnswers909AndSetsTheOrientation() {
        // The orientation is 6 before init. Init with 611 answers 909 and sets it to 7. An unknown
        // value such as 5 shows a toast, still answers 909, and leaves the orientation at 7.
        assertEquals(6, SdkInfo.getInstance().getOrientation());
        Capture portrait = new Capture();
        UnionJSDK.init(activity, 611, false, portrait);
        assertEquals(909, portrait.await().code);
        assertEquals(7, SdkInfo.getInstance().getOrientation());
        Capture wrong = new Capture();
        UnionJSDK.init(activity, 5, false, wrong);
        assertEquals("传入方向参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(909, wrong.await().code);
        assertEquals(7, SdkInfo.getInstance().getOrientation());
        assertSame(activity, jsdk.getInitContext());
    }

    @Test
    public void loginMapsThePagesResults() throws Exception {
        Capture ok = new Capture();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), ok);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage(
                "{\"authorize_code\":\"abc\",\"user_id\":\"1\",\"user_name\":\"u\",\"access_token\":\"t\"}");
        assertEquals(951, ok.await().code);
        // The returned authorize_code wraps the page's "abc" together with the app key, as the
        // expected string shows.
        assertEquals("7_jsdk_abc_jsdk_yw_demo_app", ok.data.getString("authorize_code"));
        assertEquals("jh1001", ok.data.getString("j_game_id"));

        Capture refused = new Capture();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), refused);
        idle(100);
        // A page answer with only msg maps to 83, and the msg is passed on to the game unchanged.
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage("{\"msg\":\"账号或密码错误\"}");
        assertEquals(83, refused.await().code);
        assertEquals("账号或密码错误", refused.data.getString("msg"));
        idle(100);
        // A refused login leaves the fragment in place so the player can try again.
        assertNotNull("the page stays for another try", WebLoginFragment.getCurrent());
        Capture cancelled = new Capture();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), cancelled);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().onQuit();
        // Closing the page through onQuit answers 24.
        assertEquals(24, cancelled.await().code);
    }

    @Test
    public void logoutTellsTheGameAndClearsTheUserOnlyWhenAsked() throws Exception {
        login();
        final int[] told = {0};
        jsdk.setLogoutCallback(() -> told[0]++);
        jsdk.logout();
        assertEquals(1, told[0]);
        // logout() tells the game but keeps the stored user; only logout(true) clears the uid.
        assertNotNull("logout() keeps the user info", UserManager.getInstance().getUserInfo().getUid());
        jsdk.logout(true);
        assertEquals(2, told[0]);
        assertNull(UserManager.getInstance().getUserInfo().getUid());
        // Action 1 is not a valid type, so the controller shows a toast and does nothing else.
        jsdk.invokeAction(activity, 1, null, new Capture());
        assertEquals("传入类型错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payMapsTheOrdersResult() throws Exception {
        login();
        jsdk.logout(true);
        Capture out = new Capture();
        // Paying while logged out answers 645 without opening the pay page.
        jsdk.onPay(activity, payParams(), out);
        assertEquals("logged out", 645, out.await().code);
        login();
        HashMap<String, Object> opened = new HashMap<>();
        // The listener receives the order map the pay page was opened with, so total_fee "6" shows
        // up in it.
        jsdk.setOpenGamePayPageListener(opened::putAll);
        Capture paid = pay("6", true);
        assertEquals(989, paid.code);
        assertEquals(JavaInterface.getTransactionId(), paid.data.getString("order_number"));
        assertEquals("6", opened.get("total_fee"));
        Capture unpaid = pay("6", false);
        // An order not marked paid still runs through the page, but answers 645 with status 0.
        assertEquals(645, unpaid.code);
        assertEquals(0, unpaid.data.getInt("status"));
        HashMap<String, Object> badFee = payParams();
        // A fee that isn't a number is refused with 645.
        badFee.put("total_fee", "six");
        Capture refused = new Capture();
        jsdk.onPay(activity, badFee, refused);
        assertEquals(645, refused.await().code);
        Capture cancelled = new Capture();
        jsdk.onPay(activity, payParams(), cancelled);
        idle(100);
        // The quit dialog's positive button cancels the payment: the answer is 867 and the
        // fragment is removed.
        WebLoginFragment.getCurrent().getJavaInterface().showPayQuitDialog();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(867, cancelled.await().code);
        assertNull(WebLoginFragment.getCurrent());
    }

    /** Pays through the pay page; a paid order is one the test pays at the server. */
    private Capture pay(String fee, boolean paid) throws Exception {
        // Opens the pay page, checks its URL and the fee it gets, requests an alipay order, then
        // reports the result as the page would.
        Capture got = new Capture();
        HashMap<String, Object> order = payParams();
        order.put("total_fee", fee);
        jsdk.onPay(activity, order, got);
        idle(100);
        WebView view = (WebView) WebLoginFragment.getCurrent().getView();
        assertEquals(COMMON_URL.URL_PAY, shadowOf(view).getLastLoadedUrl());
        JavaInterface page = WebLoginFragment.getCurrent().getJavaInterface();
        assertEquals(fee, new JSONObject(page.getPayParams()).getString("total_fee"));
        page.requestPayOrder(1, "{}", "alipay");
        // The order arrives asynchronously, and the static transaction id being set shows that it
        // has arrived.
        await(() -> JavaInterface.getTransactionId() != null);
        idle(100);
        // The order is handed back to the page as a payOrder call with a JSON string argument.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith("payOrder('{"));
        assertEquals("alipay", JavaInterface.getPayType());
        assertEquals(JavaInterface.getTransactionId(), new JSONObject(page.getPayInfo()).getString("order_number"));
        // Marking the order paid at the server before onPayResult is what makes the answer 989
        // instead of 645.
        if (paid) YwServer.markPaid(JavaInterface.getTransactionId());
        page.onPayResult(1);
        return got.await();
    }

    private static HashMap<String, Object> payParams() {
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("total_fee", "6");
        pay.put("cp_trade_no", "cp" + System.nanoTime());
        pay.put("product", "gems");
        return pay;
    }

    private boolean vip(String token) {
        // The Boolean starts as null so that await can tell "no answer yet" apart from a false
        // answer.
        Boolean[] vip = {null};
        jsdk.isVIP(token, data -> vip[0] = data);
        await(() -> vip[0] != null);
        return vip[0];
    }

    @Test
    public void vipAfterPaidOrdersReachTheVipFee() throws Exception {
        login();
        String token = UserManager.getInstance().getUserInfo().getAccessToken();
        assertFalse(vip(token));
        // One paid order of 648 is enough to turn the same token from not VIP into VIP.
        assertEquals(989, pay("648", true).code);
        assertTrue(vip(token));
        assertFalse("a wrong token is refused", vip("wrong" + token));
        jsdk.showVIPCustomerWindow(activity);
        idle(100);
        // The customer window opens the same fragment with the CUSTOMER_SERVICE URL loaded.
        assertEquals(COMMON_URL.CUSTOMER_SERVICE, shadowOf((WebView) WebLoginFragment.getCurrent().getView()).getLastLoadedUrl());
    }

    @Test
    public void roleInfoMapsTheServersAnswer() throws Exception {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("server_id", "s1");
        // While logged out, updateRoleInfo answers 16; after login it answers 0, and with role_id
        // missing it answers 1.
        jsdk.logout(true);
        Capture out = new Capture();
        jsdk.updateRoleInfo(activity, role, out);
        assertEquals(16, out.await().code);
        login();
        Capture ok = new Capture();
        jsdk.updateRoleInfo(activity, role, ok);
        assertEquals(0, ok.await().code);
        role.remove("role_id");
        Capture missing = new Capture();
        jsdk.updateRoleInfo(activity, role, missing);
        assertEquals(1, missing.await().code);
    }

    @Test
    public void logReportRenumbersEvents() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r9");
        // Event 999 is never sent (checked at the end). 214 and 215 go out as events 383 and 384,
        // and 141 keeps its number and also posts to Appdata/roleCreate; yw() checks the requests
        // the server has received.
        jsdk.logReport(999, role);
        jsdk.logReport(214, role);
        await(() -> yw("event=383"));
        jsdk.logReport(activity, 215, role);
        await(() -> yw("event=384"));
        jsdk.logReport(activity, 141, role);
        await(() -> yw("Appdata/roleCreate?"));
        // The role map's role_id is sent along with the event.
        assertTrue(yw("event=141") && yw("role_id=r9"));
        assertFalse(yw("event=999"));
    }

    @Test
    public void deviceIdAnswersWithTheId() throws Exception {
        Capture got = new Capture();
        jsdk.getDeviceId(activity, got);
        // getDeviceId answers 1 with a non-empty oaid field.
        assertEquals(1, got.await().code);
        assertFalse(got.data.getString("oaid").isEmpty());
    }

    @Test
    public void splashEndStartsTheAppForTheCps() {
        // startGame has already started SplashScreenActivity for a result, and the test builds the
        // splash from that intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SplashScreenActivity.class.getName(), started.intent.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started.intent).setup().get();
        // Idling the main looper for SPLASH_MILLIS lets the splash finish with RESULT_OK.
        ShadowLooper.idleMainLooper(SplashScreenActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        // The CPS start is triggered when the game receives the splash result, not when the splash
        // finishes.
        assertFalse(cpsStarted());
        shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), null);
        assertTrue(cpsStarted());
    }

    private static boolean cpsStarted() {
        // The CPS start is detected by a log line under the tag CpsSDKPlugin that begins with
        // "startApp".
        return ShadowLog.getLogsForTag("CpsSDKPlugin").stream().anyMatch(l -> l.msg.startsWith("startApp"));
    }
}
