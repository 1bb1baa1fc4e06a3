package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static com.norteria.platform.ywsdk.YwSdkSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Cryptography;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JavaInterfaceTest {
    private Activity game;
    private final UserAction action = UserAction.getInstance();

    @Before
    public void setUp() {
        game = initGame();
    }

    private JavaInterface userCenter() {
        WebLoginFragment.show(game, COMMON_URL.getUserCenter(), null, 0, null);
        return bridge();
    }

    private static void awaitToast(String text) {
        start.Starter.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The JSON passed to the page function fn, checked to be one escaped string literal. */
    private static JSONObject pageCall(String fn) throws Exception {
        String js = lastJs();
        assertTrue(js, js.startsWith(fn + "('") && js.endsWith("')"));
        return new JSONObject(js.substring(fn.length() + 2, js.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void accountBridgesToastTheServersAnswerAndLeaveThePageOnSuccess() throws Exception {
        String name = "u" + RANDOM.nextInt(10000000);
        String tel = "13" + (100000000 + RANDOM.nextInt(900000000));
        pageLogin(name, action.generatePassword("old1234"));
        JavaInterface bridge = userCenter();
        assertEquals(name, bridge.getUserInfo());
        assertEquals("yw_demo_app", bridge.getAppID());
        assertEquals("yw_demo_paysign", bridge.getJHSign());

        bridge.sendSMSCode("123");
        awaitToast("手机号格式错误");
        bridge.sendSMSCode(tel);
        awaitToast("发送成功");
        String code = call(cb -> action.requestSMSCode(tel, "bind", cb)).data.getString("sms_code");
        bridge.bindTel(tel, "000000x");
        awaitToast("验证码错误");
        bridge.bindTel(tel, code);
        awaitToast("绑定手机成功");
        assertNull("bound: back to the last page", page());

        bridge = userCenter();
        bridge.unionChangePassword("wrong", "new1234");
        awaitToast("原密码错误");
        bridge.unionChangePassword("old1234", "new1234");
        awaitToast("修改密码成功");
        assertNull(page());
        assertEquals(0, call(cb -> action.login(name, action.generatePassword("new1234"), cb)).code);

        userCenter().changePassword("p2");
        awaitToast("修改密码成功");
    }

    @Test
    public void pageFunctionsGetSignedData() throws Exception {
        JavaInterface bridge = userCenter();
        bridge.quickReg("");
        JSONObject reg = pageCall("quickReg");
        assertEquals(Cryptography.md5("extra_data=" + URLEncoder.encode(reg.getJSONObject("extra_data").toString(), "UTF-8")
                + "&jh_app_id=yw_demo_app&jh_channel=" + reg.getString("jh_channel")
                + "&jh_sign=YOUR_JH_SIGN_KEY&time=" + reg.getString("time")), reg.getString("sign"));

        bridge.sendVerifyCode("13800000000");
        JSONObject verify = pageCall("sendVerifyCode");
        assertEquals(Cryptography.md5("jh_app_id=999&tel_num=13800000000&type=reset&jh_sign=YOUR_JH_SIGN_KEY&time="
                + verify.getString("time")), verify.getString("sign"));

        bridge.confirmVerifyPwd("{\"type\":\"missionStart\",\"tel\":\"13800000000\",\"password\":\"p1\",\"verifyCode\":\"42\"}");
        JSONObject reset = pageCall("confirmVerifyPassword");
        assertEquals(action.generatePassword("p1"), reset.getString("password"));
        assertEquals(Cryptography.md5("code=42&jh_app_id=999&tel_num=13800000000&password=" + reset.getString("password")
                + "&jh_sign=YOUR_JH_SIGN_KEY&time=" + reset.getString("time")), reset.getString("sign"));
        bridge.confirmVerifyPwd("{\"type\":\"missionSuccess\",\"tel\":\"13800000000\"}");
        awaitToast("修改密码成功，请使用新密码登录");
    }

    @Test
    public void signUpOnTheLoginPagePromptsTheNewAccount() throws Exception {
        Capture login = new Capture();
        sdk().invokeAction(game, 33, null, login);
        String name = "o'n" + RANDOM.nextInt(10000000);
        bridge().confirmReg("{\"type\":\"missionStart\",\"name\":\"" + name + "\",\"password\":\"pw1234\"}");
        assertTrue(lastJs().contains("o\\'n"));
        JSONObject reg = pageCall("confirmReg");
        assertEquals(name, reg.getString("user_name"));
        assertEquals(action.generatePassword("pw1234"), reg.getString("password"));

        bridge().loginSuccessMessage(pageLogin(name, reg.getString("password")).toString());
        assertEquals(0, login.await().code);
        idle();
        SignUpPromptFragment prompt = (SignUpPromptFragment) game.getFragmentManager().findFragmentByTag(SignUpPromptFragment.TAG);
        assertNotNull(prompt);
    }

    @Test
    public void pageBridgesReachThePayAndQuitInterfaces() throws Exception {
        login(game);
        Capture pay = new Capture();
        java.util.HashMap<String, Object> order = new java.util.HashMap<>();
        order.put("total_fee", "6");
        sdk().onPay(game, order, pay);
        JavaInterface bridge = bridge();
        bridge.requestPayOrder2(2, "{}", "wxpay", "https://start.example/");
        assertEquals("https://start.example/", JavaInterface.getStartUrl());
        start.Starter.await(() -> JavaInterface.getTransactionId() != null);
        bridge.onQuit();
        assertEquals(34, pay.await().code);

        bridge = userCenter();
        bridge.successMessage("done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        bridge.startOpenUrl("{\"shareUrl\":\"https://share.example/a\"}");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://share.example/a", open.getDataString());

        shadowOf(page()).setCanGoBack(true);
        bridge.back2LastPage();
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        shadowOf(page()).setCanGoBack(false);
        bridge.back2LastPage();
        assertNull(page());

        ShadowProcess.setPid(4321);
        bridge.quitGame();
        assertTrue(ShadowProcess.wasKilled(4321));
    }
}
