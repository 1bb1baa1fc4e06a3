package com.torritor.jh.platform.sy;

import static start.Starter.await;
import static start.Starter.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.huawei.hms.support.account.AccountAuthManager;
import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.SdkTestSupport;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JhAuthInfo;
import com.torritor.jh.sdk.core.entity.JhResult;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.JhExitCallback.ExitEvent;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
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

    @Test
    public void loginGivesTheJhToken() {
        Object[] ok = login(Activity.RESULT_OK, AccountAuthManager.signInResult("alice"));
        assertEquals(JhResult.SUCCESS, ok[0]);
        String token = ((JhAuthInfo) ok[1]).getAuthorizeCode();
        assertTrue(token, token.matches("7_jsdk_[0-9a-f]{32}_jsdk_sy-demo-appkey"));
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

        login(Activity.RESULT_OK, AccountAuthManager.signInResult("carol"));
        String userId = SyGlobalUtils.syUtil().getUserId();
        sdk.cancellationAccount(role, answers::add);
        await(() -> answers.size() == 2 && !logouts.isEmpty());
        assertEquals(1, answers.get(1).getCode());
        assertEquals("注销成功", answers.get(1).getMsg());
        // a cancelled account is gone: the next login makes a new SY user
        login(Activity.RESULT_OK, AccountAuthManager.signInResult("carol"));
        assertFalse(userId.equals(SyGlobalUtils.syUtil().getUserId()));
    }
}
