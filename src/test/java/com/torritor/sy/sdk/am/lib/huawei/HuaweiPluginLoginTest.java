/*
 * Tests the Huawei plug-in's init and login through the Hw helper. Each test starts from Hw.setUp
 * and sets the init error or update on the HMS clients before calling Hw.init or Hw.login. It then
 * answers the sign-in page with a result code and an intent through Hw.answer and reads the
 * listener's array from Hw.result. The cases are init failures and their toasts, a login that
 * first runs init, the mapping of sign-in result codes, the SY server's check of the signed-in
 * account, and the buoy window following resume and pause.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import static com.torritor.sy.sdk.am.lib.huawei.Hw.SDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginLoginTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Hw.setUp();
    }

    /**
     * True once the plug-in has logged the update-pop message under its tag; ShadowLog keeps
     * entries for the whole test, so after one pop it stays true.
     */
    private static boolean updatePopped() {
        return ShadowLog.getLogsForTag(HuaweiPlugin.TAG).stream().anyMatch(l -> "checkUpdatePop success".equals(l.msg));
    }

    @Test
    public void initFailsWithItsCodesThenRunsHuaweiInitOnceAndChecksForAnUpdate() throws Exception {
        // 7401 and 907135003 each fail init with their own toast, and Hw.init reports false
        // because the init callback never fires.
        JosAppsClient.setInitError(7401);
        assertFalse(Hw.init());
        assertEquals("需要同意用户协议后才能进入游戏。请重新启动游戏", ShadowToast.getTextOfLatestToast());
        JosAppsClient.setInitError(907135003);
        assertFalse(Hw.init());
        assertEquals("请在更新 HMS Core 启动游戏", ShadowToast.getTextOfLatestToast());
        JosAppsClient.setInitError(0);
        assertTrue(Hw.init());
        assertFalse(updatePopped());
        // The count is recorded so the next init can show that the HMS init is not repeated once
        // it has succeeded, while the update check still runs and now pops.
        int inits = JosAppsClient.getInitCount();
        AppUpdateClient.setUpdate(new ApkUpgradeInfo());
        assertTrue(Hw.init());
        assertEquals(inits, JosAppsClient.getInitCount());
        assertTrue(updatePopped());
    }

    @Test
    public void loginBeforeHuaweiInitInitsAndAsksForANewLogin() throws Exception {
        JosAppsClient.setInitError(7401);
        assertFalse(Hw.init());
        // A login while init is failing returns the init failure, with its message, through the
        // login callback.
        Hw.login();
        Object[] got = Hw.result();
        assertEquals(Result.FAILURE, got[0]);
        assertEquals("需要同意用户协议后才能进入游戏。请重新启动游戏", got[2]);
        JosAppsClient.setInitError(0);
        // With init now succeeding, login runs the init, answers CANCEL asking for a new login and
        // finishes the activity.
        Hw.login();
        got = Hw.result();
        assertEquals(Result.CANCEL, got[0]);
        assertEquals("初始化成功，请重新登录", got[2]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInResultCodes() throws Exception {
        assertTrue(Hw.init());
        Hw.login();
        // Result code 2002 maps to CANCEL with a toast, and 7021 below maps to CANCEL too.
        Hw.answer(Hw.started(), 2002, null);
        assertEquals(Result.CANCEL, Hw.result()[0]);
        assertEquals("请先实名", ShadowToast.getTextOfLatestToast());
        Hw.login();
        Hw.answer(Hw.started(), 7021, null);
        assertEquals(Result.CANCEL, Hw.result()[0]);
        Hw.login();
        // RESULT_OK without a data intent gives no account and ends in FAILURE.
        Hw.answer(Hw.started(), Activity.RESULT_OK, null);
        assertEquals(Result.FAILURE, Hw.result()[0]);
        Hw.login();
        Hw.answer(Hw.started(), Activity.RESULT_CANCELED, new Intent());
        Object[] got = Hw.result();
        assertEquals(Result.FAILURE, got[0]);
        // A cancelled result with an empty intent is a FAILURE whose message carries the
        // SIGN_IN_CANCELLED code in parentheses.
        assertTrue(String.valueOf(got[2]).contains("(" + AccountAuthManager.SIGN_IN_CANCELLED + ")"));
    }

    @Test
    public void signInIsCheckedBySyServerThenLogsIntoSy() throws Exception {
        // signedIn runs init, login and a successful sign-in; the returned AuthInfo's user id
        // becomes the SDK's current user, and the buoy is shown.
        Object[] got = Hw.signedIn("alice");
        assertEquals(Result.SUCCESS, got[0]);
        AuthInfo auth = (AuthInfo) got[1];
        assertEquals(auth.getUserId(), SyGlobalUtils.syUtil().getUserId());
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        // the same Huawei account is the same SY user
        Hw.login();
        Hw.answer(Hw.started(), Activity.RESULT_OK, AccountAuthManager.signInResult("alice"));
        assertEquals(auth.getUserId(), ((AuthInfo) Hw.result()[1]).getUserId());
        // an app the SY server does not know fails its third-authorize check
        Hw.meta("SY_APP_KEY", "unknown-app");
        Hw.login();
        Hw.answer(Hw.started(), Activity.RESULT_OK, AccountAuthManager.signInResult("alice"));
        got = Hw.result();
        assertEquals(Result.FAILURE, got[0]);
        assertNull(got[1]);
        assertEquals("unknown appkey", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buoyShowsOnResumeAndHidesOnPause() throws Exception {
        assertTrue(Hw.init());
        SDK.onResume(activity);
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        SDK.onPause(activity);
        assertFalse(Games.getBuoyClient(activity).isFloatWindowShown());
    }
}
