package com.torritor.jh.platform.sy;

import static com.torritor.jh.sdk.SdkTestSupport.await;
import static com.torritor.jh.sdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;
import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.SdkTestSupport;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JhAuthInfo;
import com.torritor.jh.sdk.core.entity.JhPayResult;
import com.torritor.jh.sdk.core.entity.JhResult;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.JhExitCallback.ExitEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.server.SyServer;

@RunWith(RobolectricTestRunner.class)
public class SyChannelPlatformTest {
    private final JSdkController sdk = JWxSDK.getInstance();
    private FragmentActivity activity;
    private final List<Object[]> logins = new ArrayList<>();

    @Before
    public void setUp() {
        activity = SdkTestSupport.start();
        Iap.resetStandIn();
        sdk.setLoginCallback((result, auth, msg, logout) -> logins.add(new Object[]{result, auth, msg}));
    }

    /** Login with the Huawei sign-in page answering resultCode and data. */
    private Object[] login(int resultCode, Intent data) {
        logins.clear();
        sdk.login(activity);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        sdk.onActivityResult(activity, page.requestCode, resultCode, data);
        await(() -> !logins.isEmpty());
        return logins.get(0);
    }

    private Object[] pay(String productId, int checkoutCode) {
        idle(1100);
        List<Object[]> results = new ArrayList<>();
        PayParams p = new PayParams();
        p.setOrderId("o" + System.nanoTime());
        p.setProductId(productId);
        p.setProductName("gem");
        p.setAmount(600L);
        sdk.onPay(activity, p, (r, m) -> results.add(new Object[]{r, m}));
        if (checkoutCode >= 0) {
            await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
            Iap.setCheckoutCode(checkoutCode);
            try {
                sdk.onActivityResult(activity, page.requestCode, Activity.RESULT_OK, Iap.pageResult(page.intent));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void loginResultsMapToJh() {
        assertEquals(JhResult.CANCEL, login(7021, null)[0]);
        assertNull(logins.get(0)[1]);
        assertEquals(JhResult.FAILURE, login(Activity.RESULT_OK, null)[0]);

        Object[] ok = login(Activity.RESULT_OK, AccountAuthManager.signInResult("alice"));
        assertEquals(JhResult.SUCCESS, ok[0]);
        JhAuthInfo auth = (JhAuthInfo) ok[1];
        assertTrue(auth.getAuthorizeCode(), auth.getAuthorizeCode().matches("7_jsdk_[0-9a-f]{32}_jsdk_sy-demo-appkey"));
        assertEquals("sy-demo-appkey", auth.getAppKey());
        assertTrue(auth.getUserName().startsWith("sy"));
        assertFalse(auth.getAccessToken().isEmpty());
        // the same Huawei account logs in to the same SY user
        assertEquals(auth.getUserId(), ((JhAuthInfo) login(Activity.RESULT_OK,
                AccountAuthManager.signInResult("alice"))[1]).getUserId());
    }

    @Test
    public void payResultsMapToJh() {
        sdk.initUserInfo(activity, "jh1001", "7_u1", "tok");
        // no SY login: no SY order (NONE), a failure for JH
        assertEquals(JhPayResult.FAILURE, pay("p1", -1)[0]);

        login(Activity.RESULT_OK, AccountAuthManager.signInResult("bob"));
        Iap.addProduct("p1", "gem", 6000000L);
        assertEquals(JhPayResult.CANCEL, pay("p1", Iap.CANCELED)[0]);

        // paid at Huawei: the purchase goes to the SY server, whose order check then passes
        assertEquals(JhPayResult.SUCCESS, pay("p1", 0)[0]);
    }

    @Test
    public void reportsReachSyWithTheirTypes() {
        for (Report r : new Report[]{Report.UPGRADE_POWER, Report.TOTAL_RECHARGE,
                Report.SELECT_SERVER_PAGE}) {
            sdk.reportedData(r, new RoleMessage().setRoleId("rep").setLevel(2).setRoleName("n"));
        }
        await(() -> SyServer.reports().stream().filter(r -> "rep".equals(r.get("role_id"))).count() >= 3);
        idle(200);
        List<String> types = SyServer.reports().stream().filter(r -> "rep".equals(r.get("role_id")))
                .map(r -> r.get("type")).sorted().collect(Collectors.toList());
        assertEquals(List.of("SELECT_SERVER_PAGE", "TOTAL_RECHARGE", "UPGRADE_POWER"), types);
    }

    @Test
    public void exitDialogGivesExitCancelOrNone() {
        List<ExitEvent> events = new ArrayList<>();
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, 0, DialogInterface.BUTTON_POSITIVE};
        for (int button : buttons) {
            sdk.exitApp(activity, events::add);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (button == 0) {
                dialog.cancel();
            } else {
                dialog.getButton(button).performClick();
            }
            idle(0);
        }
        assertEquals(List.of(ExitEvent.CANCEL, ExitEvent.NONE, ExitEvent.EXIT), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellationAnswersSyCodeAndMessage() {
        List<CodeMsg> answers = new ArrayList<>();
        List<String> logouts = new ArrayList<>();
        sdk.setLogoutListener(() -> logouts.add("logout"));
        RoleMessage role = new RoleMessage().setRoleId("r1").setServerId("1");
        sdk.cancellationAccount(role, answers::add);
        await(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getCode());
        assertEquals("请先登录", answers.get(0).getMsg());

        String userId = ((JhAuthInfo) login(Activity.RESULT_OK, AccountAuthManager.signInResult("carol"))[1]).getUserId();
        sdk.cancellationAccount(role, answers::add);
        await(() -> answers.size() == 2 && !logouts.isEmpty());
        assertEquals(1, answers.get(1).getCode());
        assertEquals("注销成功", answers.get(1).getMsg());
        // a cancelled account is gone: the next login makes a new SY user
        String again = ((JhAuthInfo) login(Activity.RESULT_OK, AccountAuthManager.signInResult("carol"))[1]).getUserId();
        assertFalse(userId.equals(again));
    }
}
