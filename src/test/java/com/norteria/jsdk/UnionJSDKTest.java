package com.norteria.jsdk;

import static org.cocos2dx.lua.GlueTestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.core.Controller;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stub.server.YwServer;

/** The JSDK's calls as the game makes them, with the codes YwSdkModel maps the YW SDK's to. */
@RunWith(RobolectricTestRunner.class)
public class UnionJSDKTest {
    private final Controller jsdk = UnionJSDK.getInstance();
    private AppActivity activity;

    static final class Got implements IJcallBack {
        Integer code;
        JSONObject data;

        @Override
        public void onFinished(int code, JSONObject data) {
            this.data = data;
            this.code = code;
        }

        Got waitFor() {
            await(() -> code != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        activity = startGame();
    }

    private JSONObject login() throws Exception {
        Got got = new Got();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), got);
        idle(100);
        JSONObject account = new JSONObject(ywAccount());
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage(account.toString());
        assertEquals(951, (int) got.waitFor().code);
        return account;
    }

    @Test
    public void initAnswers909AndSetsTheOrientation() {
        assertEquals(6, SdkInfo.getInstance().getOrientation());
        Got portrait = new Got();
        UnionJSDK.init(activity, UnionJSDK.ORIENTATION_PORTRAIT, false, portrait);
        assertEquals(909, (int) portrait.waitFor().code);
        assertEquals(7, SdkInfo.getInstance().getOrientation());
        Got wrong = new Got();
        UnionJSDK.init(activity, 5, false, wrong);
        assertEquals("传入方向参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(909, (int) wrong.waitFor().code);
        assertEquals(7, SdkInfo.getInstance().getOrientation());
        assertSame(activity, jsdk.getInitContext());
    }

    @Test
    public void loginMapsThePagesResults() throws Exception {
        Got ok = new Got();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), ok);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage(
                "{\"authorize_code\":\"abc\",\"user_id\":\"1\",\"user_name\":\"u\",\"access_token\":\"t\"}");
        assertEquals(951, (int) ok.waitFor().code);
        assertEquals("7_jsdk_abc_jsdk_yw_demo_app", ok.data.getString("authorize_code"));
        assertEquals("jh1001", ok.data.getString("j_game_id"));

        Got refused = new Got();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), refused);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage("{\"msg\":\"账号或密码错误\"}");
        assertEquals(83, (int) refused.waitFor().code);
        Got cancelled = new Got();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGIN, new Bundle(), cancelled);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().onQuit();
        assertEquals(24, (int) cancelled.waitFor().code);
    }

    @Test
    public void logoutAnswers322AndTellsTheGame() throws Exception {
        login();
        Got out = new Got();
        jsdk.invokeAction(activity, UnionJSDK.ACTION_LOGOUT, null, out);
        assertEquals(322, (int) out.waitFor().code);
        final boolean[] told = {false};
        jsdk.setLogoutCallback(() -> told[0] = true);
        jsdk.logout();
        assertTrue(told[0]);
        jsdk.invokeAction(activity, 1, null, new Got());
        assertEquals("传入类型错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payMapsTheOrdersResult() throws Exception {
        login();
        HashMap<String, Object> opened = new HashMap<>();
        jsdk.setOpenGamePayPageListener(opened::putAll);
        assertEquals(989, (int) pay(true).code);
        assertEquals("6", opened.get("total_fee"));
        assertEquals(645, (int) pay(false).code);
        Got cancelled = new Got();
        jsdk.onPay(activity, payParams(), cancelled);
        idle(100);
        WebLoginFragment.getCurrent().getJavaInterface().onQuit();
        assertEquals(867, (int) cancelled.waitFor().code);
    }

    private Got pay(boolean paid) {
        Got got = new Got();
        jsdk.onPay(activity, payParams(), got);
        idle(100);
        JavaInterface page = WebLoginFragment.getCurrent().getJavaInterface();
        page.invokePay(1, "");
        await(() -> JavaInterface.getTransactionId() != null);
        if (paid) YwServer.markPaid(JavaInterface.getTransactionId());
        page.onPayResult(1);
        return got.waitFor();
    }

    private static HashMap<String, Object> payParams() {
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("total_fee", "6");
        pay.put("cp_trade_no", "cp" + System.nanoTime());
        pay.put("product", "60 gems");
        return pay;
    }

    @Test
    public void roleInfoMapsTheServersAnswer() throws Exception {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("server_id", "s1");
        jsdk.logout();
        Got out = new Got();
        jsdk.updateRoleInfo(activity, role, out);
        assertEquals(16, (int) out.waitFor().code);
        login();
        Got ok = new Got();
        jsdk.updateRoleInfo(activity, role, ok);
        assertEquals(0, (int) ok.waitFor().code);
        role.remove("role_id");
        Got missing = new Got();
        jsdk.updateRoleInfo(activity, role, missing);
        assertEquals(1, (int) missing.waitFor().code);
    }

    @Test
    public void logReportRenumbersEvents() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r9");
        assertTrue(jsdk.logReport(999, role));
        assertTrue(jsdk.logReport(214, role));
        await(() -> yw("event=383"));
        jsdk.logReport(activity, 215, role);
        await(() -> yw("event=384"));
        jsdk.logReport(activity, 141, role);
        await(() -> yw("Appdata/roleCreate?"));
        assertTrue(yw("event=141"));
        assertFalse(yw("event=999"));
    }

    @Test
    public void deviceIdAnswersWithTheId() {
        Got got = new Got();
        jsdk.getDeviceId(activity, got);
        assertEquals(1, (int) got.waitFor().code);
        assertNotNull(got.data);
    }
}
