package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static com.norteria.platform.ywsdk.YwSdkSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.YwTestSupport;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.brivovex.sdk.union.util.CrashHandler;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.YwServer;

@RunWith(RobolectricTestRunner.class)
public class UnionSDKTest {
    private Activity game;

    @Before
    public void setUp() {
        game = initGame();
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void initKeepsTheActivityAndTheServersDialogPage() {
        assertSame(game, sdk().getInitContext());
        String dialog = game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
        assertTrue(dialog.endsWith("yw/h5sdk/antiIndulgence"));
    }

    @Test
    public void loginPageAnswersCodeFailureOrCancel() throws Exception {
        Capture login = new Capture();
        sdk().invokeAction(game, 33, null, login);
        assertEquals(COMMON_URL.URL_LOGIN, pageUrl());
        JavaInterface bridge = bridge();
        bridge.loginSuccessMessage("{\"msg\":\"账号或密码错误\"}");
        assertEquals(1, login.await().code);
        assertEquals("账号或密码错误", login.data.getString("msg"));
        assertNotNull("the page stays for another try", page());

        JSONObject account = pageLogin("u" + RANDOM.nextInt(10000000), "secret1");
        bridge.loginSuccessMessage(account.toString());
        assertEquals(0, login.code);
        assertEquals(account.getString("authorize_code"), login.data.getString("authorize_code"));
        assertEquals(account.getString("user_id"), UserManager.getInstance().getUserInfo().getUid());
        assertNull(page());

        Capture cancel = new Capture();
        sdk().invokeAction(game, 33, null, cancel);
        bridge().backPress();
        assertEquals(2, cancel.await().code);
        assertNull(page());
    }

    @Test
    public void logoutForgetsTheUserAndTellsTheGameOnlyWhenAsked() {
        login(game);
        assertEquals(27, call(cb -> sdk().invokeAction(game, 35, null, cb)).code);
        assertNull(UserManager.getInstance().getUserInfo());
        int[] told = {0};
        sdk().setLogoutCallback(() -> told[0]++);
        sdk().logout(false);
        assertEquals(0, told[0]);
        sdk().logout();
        assertEquals(1, told[0]);
    }

    @Test
    public void switchingAccountStartsThenLogsInAnotherAccount() throws Exception {
        login(game);
        Capture start = new Capture();
        Capture switched = new Capture();
        sdk().setStartSwitchingAccountCallback(start);
        sdk().setSwitchingAccountCallBack(switched);
        sdk().switchingAccount(game);
        assertEquals(0, start.code);
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(COMMON_URL.URL_LOGIN, pageUrl());
        JSONObject other = pageLogin("u" + RANDOM.nextInt(10000000), "secret2");
        bridge().loginSuccessMessage(other.toString());
        assertEquals(0, switched.await().code);
        assertEquals(other.getString("user_id"), switched.data.getString("user_id"));
    }

    private HashMap<String, Object> order(String fee) {
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("cp_trade_no", "cp" + RANDOM.nextInt(100000));
        pay.put("product", "60 gems");
        pay.put("total_fee", fee);
        pay.put("app_role_id", "r1");
        return pay;
    }

    /** Pays through the pay page; paid tells whether the test pays the order at the server. */
    private Capture pay(String fee, boolean paid) throws Exception {
        Capture result = new Capture();
        sdk().onPay(game, order(fee), result);
        assertEquals(COMMON_URL.URL_PAY, pageUrl());
        JavaInterface bridge = bridge();
        assertEquals(fee, new JSONObject(bridge.getPayParams()).getString("total_fee"));
        bridge.requestPayOrder(1, "{}", "alipay");
        YwTestSupport.await(() -> JavaInterface.getTransactionId() != null);
        assertTrue(lastJs().startsWith("payOrder('{"));
        assertEquals("alipay", JavaInterface.getPayType());
        assertEquals(JavaInterface.getTransactionId(), new JSONObject(bridge.getPayInfo()).getString("order_number"));
        if (paid) {
            YwServer.markPaid(JavaInterface.getTransactionId());
        }
        bridge.onPayResult(1);
        return result.await();
    }

    @Test
    public void payIsSuccessOnlyForAPaidOrderFailureOrCancel() throws Exception {
        assertEquals(33, call(cb -> sdk().onPay(game, order("6"), cb)).code);
        login(game);
        Capture unpaid = pay("6", false);
        assertEquals(33, unpaid.code);
        assertEquals(0, unpaid.data.getInt("status"));
        Capture paid = pay("6", true);
        assertEquals(32, paid.code);
        assertEquals(JavaInterface.getTransactionId(), paid.data.getString("order_number"));
        assertEquals(33, call(cb -> sdk().onPay(game, order("six"), cb)).code);

        Capture cancel = new Capture();
        sdk().onPay(game, order("6"), cancel);
        bridge().showPayQuitDialog();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(34, cancel.await().code);
        assertNull(page());
    }

    @Test
    public void isVipAfterPaidOrdersReachTheVipFee() throws Exception {
        login(game);
        String token = UserManager.getInstance().getUserInfo().getAccessToken();
        Boolean[] vip = {null};
        sdk().isVIP(token, data -> vip[0] = data);
        YwTestSupport.await(() -> vip[0] != null);
        assertFalse(vip[0]);
        pay("648", true);
        vip[0] = null;
        sdk().isVIP(token, data -> vip[0] = data);
        YwTestSupport.await(() -> vip[0] != null);
        assertTrue(vip[0]);

        sdk().showVIPWindows(game);
        assertEquals(COMMON_URL.CUSTOMER_SERVICE, pageUrl());
    }

    @Test
    public void updateRoleInfoNeedsALoginAndARole() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        role.put("server_id", "s1");
        role.put("level", "3");
        assertEquals(17, call(cb -> sdk().updateRoleInfo(role, cb)).code);
        login(game);
        assertEquals(0, call(cb -> sdk().updateRoleInfo(role, cb)).code);
        role.remove("role_id");
        assertEquals(1, call(cb -> sdk().updateRoleInfo(role, cb)).code);
    }

    @Test
    public void logReportSendsEachEventToItsLog() {
        login(game);
        String uid = UserManager.getInstance().getUserInfo().getUid();
        HashMap<String, String> info = new HashMap<>();
        info.put("role_id", "r" + uid);
        sdk().logReport(141, info);
        sdk().logReport(999, info);
        sdk().logReport(353, info);
        YwTestSupport.await(() -> YwServer.logs().stream().anyMatch(l -> uid.equals(l.get("user_id")) && "353".equals(l.get("event"))));
        Map<String, String> created = YwServer.logs().stream()
                .filter(l -> uid.equals(l.get("user_id")) && "141".equals(l.get("event"))).findFirst().get();
        assertEquals("Appdata/roleCreate", created.get("path"));
        assertEquals("r" + uid, created.get("role_id"));
        assertFalse(YwServer.logs().stream().anyMatch(l -> "999".equals(l.get("event"))));
    }

    @Test
    public void realNameAndAntiIndulgenceFollowTheServersRealNameState() throws Exception {
        assertEquals(-1, call(sdk()::setRealNameCallback).code);
        login(game);
        assertEquals(0, call(sdk()::setRealNameCallback).code);
        assertEquals(1, call(cb -> sdk().showTrigAntiIndulgence(game, 1, cb)).code);
        assertTrue(pageUrl().endsWith("yw/h5sdk/antiIndulgence"));

        // the real-name page's submit
        UserInfo user = UserManager.getInstance().getUserInfo();
        String answer = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("sdk.host") + "yw/user/realName")
                .post(new FormBody.Builder().add("user_id", user.getUid()).add("access_token", user.getAccessToken())
                        .add("name", "张三").add("id_card", "11010519491231002X").build()).build()).execute().body().string();
        assertEquals(1, new JSONObject(answer).getInt("ret"));

        assertEquals(1, call(sdk()::setRealNameCallback).code);
        assertEquals(0, call(cb -> sdk().showTrigAntiIndulgence(game, 1, cb)).code);
    }

    @Test
    public void getOaidAnswersTheDeviceId() throws Exception {
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        YwSdkSupport.Capture oaid = new Capture();
        sdk().getOaid(game, oaid);
        assertEquals(1, oaid.await().code);
        assertFalse(oaid.data.getString("oaid").isEmpty());
    }

    @Test
    public void floatWidgetOpensTheUserCenterAndFollowsTheLifecycle() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        sdk().onShowFloatWidget(game);
        sdk().onShowFloatWidget(game);
        assertEquals(before + 1, content.getChildCount());
        TextView widget = (TextView) content.getChildAt(before);
        sdk().onPause(game);
        assertEquals(View.GONE, widget.getVisibility());
        sdk().onResume(game);
        assertEquals(View.VISIBLE, widget.getVisibility());
        widget.performClick();
        assertEquals(COMMON_URL.getUserCenter(), pageUrl());
        sdk().onCloseFloatWidget();
        assertNull(widget.getParent());
        sdk().onShowFloatWidget(game);
        View again = content.getChildAt(content.getChildCount() - 1);
        sdk().onDestroy(game);
        assertNull(again.getParent());
    }

    @Test
    public void backKeyShowsTheExitPageThenGoesBackToTheGame() {
        sdk().onBackGameEntranceBefore();
        assertEquals(COMMON_URL.EXIT_NOTICE, pageUrl());
        bridge().back2Game();
        assertNull(page());
        sdk().onBackGameEntranceBefore();
        sdk().onBackGameEntranceBefore();
        assertNull(page());
    }

    @Test
    public void splashFinishesWithOk() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(SplashScreenActivity.SPLASH_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }
}
