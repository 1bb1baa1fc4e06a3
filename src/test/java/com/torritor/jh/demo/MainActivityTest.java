package com.torritor.jh.demo;

import static start.Starter.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import start.Starter;
import stub.server.JhServer;
import stub.server.StubServer;
import stub.server.SyServer;

/** The demo screen's jobs, driven as a user would: clicks, typing, and the Huawei pages answered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity screen;

    @Before
    public void setUp() {
        StubServer.start();
        Iap.resetStandIn();
        Iap.addProduct("123fsdq", "6000元宝", 6_000_000L);
        AccountAuthManager.signOutStandIn();
        JWxSDK.getInstance().logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = shadowOf(activity);
        await(() -> activity.findViewById(R.id.btn_login).hasOnClickListeners());
    }

    private List<String> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().map(this::text)
                .collect(Collectors.toList());
    }

    private String text(Toast toast) {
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
    private Intent answer(String action, Intent result) {
        ShadowActivity.IntentForResult page = screen.getNextStartedActivityForResult();
        assertEquals(action, page.intent.getAction());
        screen.receiveResult(page.intent, Activity.RESULT_OK, result);
        return page.intent;
    }

    private void login(String player) {
        click(R.id.btn_login);
        answer(AccountAuthManager.ACTION_SIGN_IN, AccountAuthManager.signInResult(player));
        awaitToast("二次验证登录成功");
    }

    /** Types the amount, clicks pay once the repeat-drop interval passed and answers the checkout. */
    private void pay(String amount) throws Exception {
        type(R.id.edit_money, amount);
        Thread.sleep(1000);
        click(R.id.btn_pay);
        await(() -> screen.peekNextStartedActivityForResult() != null);
        answer(Iap.ACTION_CHECKOUT, Iap.pageResult(screen.peekNextStartedActivityForResult().intent));
    }

    @Test
    public void initWiresTheButtonsAndShowsTheRelease() {
        Activity second = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(second.findViewById(R.id.btn_login).hasOnClickListeners());
        await(() -> second.findViewById(R.id.btn_login).hasOnClickListeners());
        assertEquals(activity.getString(R.string.sy_demo_btn_release),
                ((android.widget.Button) second.findViewById(R.id.btn_config_switch)).getText().toString());
    }

    @Test
    public void loginVerifiesAtTheJhServerAndShowsTheSdkInfo() {
        login("alice");
        assertTrue(toasts().contains("登录成功，开始二验"));
        assertTrue(toasts().stream().anyMatch(t -> t.startsWith("true") && t.endsWith("success")));
        assertTrue(JWxSDK.getInstance().isLogin());
    }

    @Test
    public void logoutAndSwitchAccount() {
        login("bob");
        click(R.id.btn_logout);
        await(() -> !JWxSDK.getInstance().isLogin());
        login("carol");
        int verified = (int) toasts().stream().filter("二次验证登录成功"::equals).count();
        click(R.id.btn_switch_account);
        answer(AccountAuthManager.ACTION_SIGN_IN, AccountAuthManager.signInResult("dave"));
        await(() -> toasts().stream().filter("二次验证登录成功"::equals).count() > verified);
    }

    @Test
    public void payNeedsALoginThenTheUnpaidCheckoutReachesTheToast() throws Exception {
        click(R.id.btn_pay);
        assertEquals("未初始化用户信息", toasts().get(toasts().size() - 1));
        login("erin");
        pay("6");
        awaitToast("demo:支付取消");
        assertTrue(JhServer.orders().stream().anyMatch(o -> "6".equals(o.get("amount"))));
    }

    @Test
    public void vipCheckAndVipWindow() throws Exception {
        login("frank");
        click(R.id.btn_vip_check);
        awaitToast("当前账号 不是 VIP");
        Iap.setCheckoutCode(0);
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
        int before = Starter.texts(activity.getWindow().getDecorView()).size();
        click(R.id.btn_float_show);
        assertEquals(before + 1, Starter.texts(activity.getWindow().getDecorView()).size());
        click(R.id.btn_float_dismiss);
        assertEquals(before, Starter.texts(activity.getWindow().getDecorView()).size());
    }

    @Test
    public void reportsNeedALoginAndCarryTheTypedVipLevel() {
        click(R.id.btn_report);
        assertEquals("还未登录", toasts().get(toasts().size() - 1));
        login("gina");
        type(R.id.edit_level, "3");
        int before = SyServer.reports().size();
        click(R.id.btn_report);
        click(R.id.btn_report_server_page);
        click(R.id.btn_report_create_role_page);
        click(R.id.btn_report_create_role);
        click(R.id.btn_report_upgrade_level);
        await(() -> SyServer.reports().size() >= before + 9);
        List<Map<String, String>> sent = SyServer.reports().subList(before, SyServer.reports().size());
        assertTrue(sent.stream().allMatch(r -> "3".equals(r.get("vip_level")) && "1".equals(r.get("role_id"))));
        assertEquals(2, sent.stream().filter(r -> "CREATE_ROLE".equals(r.get("type"))).count());
        assertEquals(1, sent.stream().filter(r -> "ENTER_GAME".equals(r.get("type"))).count());
    }

    @Test
    public void enterGameCancelsTheAccount() {
        login("hank");
        click(R.id.btn_report_enter_game);
        awaitToast("注销账户回调注销成功");
    }

    @Test
    public void rewardedAdReloadsAndFinishes() {
        login("ivy");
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
        assertTrue(shown, shown.contains(System.getProperty(StubServer.HOST_PROPERTY)) && shown.contains("jh1001"));
    }

    @Test
    public void backPressAsksThenExits() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }
}
