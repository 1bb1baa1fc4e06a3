/*
 * Exercises the demo MainActivity by clicking its buttons and typing into its fields under
 * Robolectric, with JWxSDK talking to the stub JH and SY servers. The Huawei sign-in and checkout
 * pages are answered by taking the next activity started for result and feeding back the result
 * that AccountAuthManager or Iap builds. Outcomes are read from shown toasts, log lines, dialogs
 * and the records the stub servers keep, and asynchronous work is waited on with Starter.await.
 * setUp resets the IAP products, the Huawei sign-in and the SDK login, so each test starts logged
 * out with one product on offer.
 */
package com.torritor.jh.demo;

import static start.Starter.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.app.AlertDialog;
import android.widget.Toast;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;
import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.JhExitCallback.ExitEvent;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import start.Starter;
import stub.server.JhServer;
import stub.server.StubServer;
import stub.server.SyServer;

/** The demo screen's buttons, driven as a user would: clicks, typing, and the Huawei pages answered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The demo screen, and its shadow used to answer the pages it starts for result.
     */
    private MainActivity activity;
    private ShadowActivity screen;

    @Before
    public void setUp() {
        StubServer.start();
        Iap.resetStandIn();
        // The product the demo pays for; a test may add it again with another price.
        Iap.addProduct("123fsdq", "6000元宝", 6_000_000L);
        AccountAuthManager.signOutStandIn();
        JWxSDK.getInstance().logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = shadowOf(activity);
        // The buttons are wired only after init finishes asynchronously, so each test first waits
        // for the login button's listener.
        await(() -> activity.findViewById(R.id.btn_login).hasOnClickListeners());
    }

    private List<String> toasts() {
        // Every toast shown in the application so far, as text, in the order shown, so the last
        // element is the latest.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().map(this::text)
                .collect(Collectors.toList());
    }

    private String text(Toast toast) {
        // When the toast's shadow holds no text, the toast has its own view, and the texts found
        // in that view are joined instead.
        String text = ReflectionHelpers.getField(shadowOf(toast), "text");
        return text != null ? text : String.join(" ", Starter.texts(toast.getView()));
    }

    private void awaitToast(String text) {
        await(() -> toasts().contains(text));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    /** Answers the Huawei page the SDK opened with the given result. */
    private void answer(String action, Intent result) {
        // Takes the oldest pending start-for-result, checks it is the expected page, and returns
        // RESULT_OK with the given data as that page finishing would.
        ShadowActivity.IntentForResult page = screen.getNextStartedActivityForResult();
        assertEquals(action, page.intent.getAction());
        screen.receiveResult(page.intent, Activity.RESULT_OK, result);
    }

    private void login(String player) {
        click(R.id.btn_login);
        answer(AccountAuthManager.ACTION_SIGN_IN, AccountAuthManager.signInResult(player));
        // Login counts as done only at this toast, which the demo shows after the verification at
        // the JH server succeeds.
        awaitToast("二次验证登录成功");
    }

    /** Types the amount, clicks pay once the repeat-drop interval passed and answers the checkout. */
    private void pay(String amount) throws Exception {
        type(R.id.edit_money, amount);
        // Without this pause, a pay soon after login or after an earlier pay would be dropped and
        // no checkout page would open.
        Thread.sleep(1000);
        click(R.id.btn_pay);
        // The checkout page opens only after the JH pre-order returns, so its start is awaited
        // before it is answered.
        await(() -> screen.peekNextStartedActivityForResult() != null);
        // The checkout's answer is built from the checkout request itself, so it follows the
        // products and checkout code set on Iap.
        answer(Iap.ACTION_CHECKOUT, Iap.pageResult(screen.peekNextStartedActivityForResult().intent));
    }

    @Test
    public void initWiresTheButtons() {
        // Right after onCreate the login button has no listener yet; it gets one later, once init
        // completes.
        Activity second = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(second.findViewById(R.id.btn_login).hasOnClickListeners());
        await(() -> second.findViewById(R.id.btn_login).hasOnClickListeners());
    }

    @Test
    public void loginVerifiesAtTheJhServerAndShowsTheSdkInfo() {
        login("alice");
        assertTrue(toasts().contains("登录成功，开始二验"));
        // The verification log line carries an authCode of 7_jsdk_, 32 hex digits, _jsdk_ and the
        // SY app key; (?s) lets the final .* run over the remaining lines.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.matches(
                "(?s)二次验证请求：\nauthCode:7_jsdk_[0-9a-f]{32}_jsdk_sy-demo-appkey\n.*")));
        assertTrue(toasts().stream().anyMatch(t -> t.startsWith("true") && t.endsWith("success")));
        assertTrue(JWxSDK.getInstance().isLogin());
    }

    @Test
    public void logoutAndSwitchAccount() {
        login("bob");
        click(R.id.btn_logout);
        await(() -> !JWxSDK.getInstance().isLogin());
        login("carol");
        // Counts the successful verifications so far, so the switch is shown by one more
        // appearing.
        int verified = (int) toasts().stream().filter("二次验证登录成功"::equals).count();
        click(R.id.btn_switch_account);
        answer(AccountAuthManager.ACTION_SIGN_IN, AccountAuthManager.signInResult("dave"));
        await(() -> toasts().stream().filter("二次验证登录成功"::equals).count() > verified);
    }

    @Test
    public void payNeedsALoginThenTheUnpaidCheckoutReachesTheToast() throws Exception {
        // Before login the pay button only toasts that the user info is missing.
        click(R.id.btn_pay);
        assertEquals("未初始化用户信息", toasts().get(toasts().size() - 1));
        login("erin");
        pay("6");
        awaitToast("demo:支付取消");
        // Cancelling at checkout still leaves the JH pre-order for amount 6 recorded at the
        // server.
        assertTrue(JhServer.orders().stream().anyMatch(o -> "6".equals(o.get("amount"))));
    }

    @Test
    public void vipCheckAndVipWindow() throws Exception {
        login("frank");
        click(R.id.btn_vip_check);
        awaitToast("当前账号 不是 VIP");
        // Checkout code 0 makes the page answer paid, and the product is re-priced to match the
        // VIP_FEN amount typed, so one payment reaches the SY server's VIP threshold.
        Iap.setCheckoutCode(0);
        Iap.addProduct("123fsdq", "6000元宝", SyServer.VIP_FEN * 10_000L);
        pay(String.valueOf(SyServer.VIP_FEN));
        awaitToast("demo:支付完成");
        click(R.id.btn_vip_check);
        awaitToast("当前账号 是 VIP");
        click(R.id.btn_vip);
        Dialog window = ShadowDialog.getLatestDialog();
        assertNotNull(window);
        assertTrue(window.isShowing());
    }

    @Test
    public void floatWidgetShowsAndDismisses() {
        // Counts the texts across the whole window; the float widget adds exactly one.
        int before = Starter.texts(activity.getWindow().getDecorView()).size();
        click(R.id.btn_float_show);
        assertEquals(before + 1, Starter.texts(activity.getWindow().getDecorView()).size());
        click(R.id.btn_float_dismiss);
        assertEquals(before, Starter.texts(activity.getWindow().getDecorView()).size());
    }

    @Test
    public void reportsNeedALoginAndCarryTheTypedVipLevelAndTheirKinds() {
        click(R.id.btn_report);
        assertEquals("还未登录", toasts().get(toasts().size() - 1));
        login("gina");
        type(R.id.edit_level, "3");
        // Reports reach the SY server asynchronously, so what it already holds is counted first
        // and the new ones are awaited.
        int before = SyServer.reports().size();
        click(R.id.btn_report);
        click(R.id.btn_report_server_page);
        click(R.id.btn_report_create_role_page);
        click(R.id.btn_report_create_role);
        click(R.id.btn_report_upgrade_level);
        // the kinds that no button reports, as the game reports them
        for (Report r : new Report[]{Report.UPGRADE_POWER, Report.TOTAL_RECHARGE}) {
            JWxSDK.getInstance().reportedData(r, new RoleMessage().setRoleId("1").setVipLevel(3));
        }
        // Five clicks and two direct calls yield eleven reports; the sorted type list below fixes
        // which kinds arrive twice.
        await(() -> SyServer.reports().size() >= before + 11);
        List<Map<String, String>> sent = SyServer.reports().subList(before, SyServer.reports().size());
        // Every report, whether from a button or a direct call, carries vip level 3 from the typed
        // field and role id 1.
        assertTrue(sent.stream().allMatch(r -> "3".equals(r.get("vip_level")) && "1".equals(r.get("role_id"))));
        // The types are sorted before comparing, so the check does not depend on arrival order.
        assertEquals(List.of("CREATE_ROLE", "CREATE_ROLE", "CREATE_ROLE_PAGE", "CREATE_ROLE_PAGE", "ENTER_GAME",
                "SELECT_SERVER_PAGE", "SELECT_SERVER_PAGE", "TOTAL_RECHARGE", "UPGRADE_LEVEL", "UPGRADE_LEVEL",
                "UPGRADE_POWER"), sent.stream().map(r -> r.get("type")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void enterGameCancelsTheAccount() {
        // Without a login, the enter-game button only answers that a login is needed.
        click(R.id.btn_report_enter_game);
        awaitToast("注销账户回调请先登录");
        login("hank");
        // The SY user id before the cancel, compared with the one after the next login.
        String userId = SyGlobalUtils.syUtil().getUserId();
        boolean[] loggedOut = {false};
        // The logout listener must fire as part of the account cancel.
        JWxSDK.getInstance().setLogoutListener(() -> loggedOut[0] = true);
        click(R.id.btn_report_enter_game);
        awaitToast("注销账户回调注销成功");
        await(() -> loggedOut[0]);
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> "注销账户成功".equals(l.msg)));
        // a cancelled account is gone: the next login makes a new SY user
        login("hank");
        assertNotEquals(userId, SyGlobalUtils.syUtil().getUserId());
    }

    @Test
    public void rewardedAdReloadsAndFinishes() {
        login("ivy");
        // Reward records are counted first, so only the one this ad produces is checked.
        int before = SyServer.rewards().size();
        click(R.id.btn_stimulate_ad);
        awaitToast("preloadCallback reload:true");
        awaitToast("showStimulateAd playFinish");
        await(() -> SyServer.rewards().size() > before);
        assertEquals("1", SyServer.rewards().get(before).get("role_id"));
    }

    @Test
    public void hostDialogShowsTheJhHost() {
        click(R.id.btn_host_show);
        String shown = String.join(" ", Starter.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The dialog must show both the stub server host from the system property and jh1001.
        assertTrue(shown, shown.contains(System.getProperty(StubServer.HOST_PROPERTY)) && shown.contains("jh1001"));
    }

    @Test
    public void backPressAsksThenExitGivesCancelNoneOrExit() {
        activity.onBackPressed();
        // Back press opens the exit prompt; cancelling it must leave the activity running.
        ShadowDialog.getLatestDialog().cancel();
        List<ExitEvent> events = new ArrayList<>();
        // Three rounds, each expected to add one exit event in order: the negative button, a
        // cancel (0 is no button id, since the DialogInterface button constants are negative),
        // then the positive button.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, 0, DialogInterface.BUTTON_POSITIVE}) {
            // The activity must still be running at the start of each round, so only the final
            // positive choice finishes it.
            assertFalse(activity.isFinishing());
            JWxSDK.getInstance().exitApp(activity, events::add);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (button == 0) {
                dialog.cancel();
            } else {
                dialog.getButton(button).performClick();
            }
        }
        // Finishing may come after the EXIT choice returns, so it is awaited.
        await(activity::isFinishing);
        assertEquals(List.of(ExitEvent.CANCEL, ExitEvent.NONE, ExitEvent.EXIT), events);
    }
}
