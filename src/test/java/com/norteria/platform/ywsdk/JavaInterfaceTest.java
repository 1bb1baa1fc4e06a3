/*
 * Calls the JavaInterface bridge methods that the YW pages call and checks their effects: toasts,
 * page navigation, account changes, and the posts a page's script sends, read back through
 * pagePost. initGame prepares the game activity. userCenter opens the user centre by clicking the
 * float widget, and loginPage opens the login page through action 33. Account state is checked
 * separately through UserAction. After a change made through a page, logins pass the password
 * through generatePassword, as the accounts the pages create expect.
 */
package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static com.norteria.platform.ywsdk.YwSdkSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.sdkpubliclib.api.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The bridge as the YW pages call it; a page's own posts go to the YW server as the page's script sends them. */
@RunWith(RobolectricTestRunner.class)
public class JavaInterfaceTest {
    private Activity game;
    private final UserAction action = UserAction.getInstance();
    /**
     * An eleven-digit number starting with 13, new for each test instance.
     */
    private final String tel = "13" + (100000000 + RANDOM.nextInt(900000000));

    @Before
    public void setUp() {
        game = initGame();
    }

    /** The user centre as the player opens it: a tap on the float widget. */
    private JavaInterface userCenter() {
        sdk().onShowFloatWidget(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float widget is a TextView child of the content view, and clicking it opens the user
        // centre.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) content.getChildAt(i).performClick();
        }
        // The page opens asynchronously, so the test waits for it before taking the bridge.
        start.Starter.await(() -> page() != null);
        return bridge();
    }

    /**
     * Toasts follow asynchronous server answers, so the test waits on the latest toast text
     * instead of reading it at once.
     */
    private static void awaitToast(String text) {
        start.Starter.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JavaInterface loginPage() {
        sdk().invokeAction(game, 33, null, new Capture());
        return bridge();
    }

    @Test
    public void userCenterBindsThePhoneAndChangesThePassword() throws Exception {
        String name = "u" + RANDOM.nextInt(10000000);
        // The account is stored with generatePassword("old1234"), so the bridge's check of the old
        // password "old1234" succeeds later.
        pageLogin(name, action.generatePassword("old1234"));
        JavaInterface bridge = userCenter();
        // The user centre URL carries bind_status=0 for an unbound account, and bind_status=1
        // after binding, as checked below.
        assertTrue(pageUrl().endsWith("?bind_status=0"));
        assertEquals(name, bridge.getUserInfo());
        assertEquals("yw_demo_app", bridge.getAppID());
        assertEquals("yw_demo_paysign", bridge.getJHSign());

        bridge.sendSMSCode("123");
        awaitToast("手机号格式错误");
        bridge.sendSMSCode(tel);
        awaitToast("发送成功");
        // sendSMSCode only shows a toast, so the test gets a bind code directly through UserAction
        // for the bind below.
        String code = call(cb -> action.requestSMSCode(tel, "bind", cb)).data.getString("sms_code");
        bridge.bindTel(tel, "000000x");
        awaitToast("验证码错误");
        bridge.bindTel(tel, code);
        awaitToast("绑定手机成功");
        // A successful bind closes the page.
        assertNull("bound: back to the last page", page());

        bridge = userCenter();
        assertTrue(pageUrl().endsWith("?bind_status=1"));
        bridge.sendSMSCode(tel);
        // Once the phone is bound, sending a code to it again is refused with a toast.
        awaitToast("该手机号已绑定账号");
        bridge.unionChangePassword("wrong", "new1234");
        awaitToast("原密码错误");
        bridge.unionChangePassword("old1234", "new1234");
        awaitToast("修改密码成功");
        assertNull(page());
        // After the change, the bound phone number works as a login name with the new password.
        assertEquals("the bound phone logs in", 0, call(cb -> action.login(tel, action.generatePassword("new1234"), cb)).code);

        userCenter().changePassword("p2");
        awaitToast("修改密码成功");
    }

    @Test
    public void quickAndPageSignUpsCreateAccountsAndTheLoginPromptsTheNewOne() throws Exception {
        UserManager.getInstance().clearUserInfo(); // a first start: no one logged in, no account remembered
        Capture login = new Capture();
        sdk().invokeAction(game, 33, null, login);
        JavaInterface bridge = bridge();
        // With no account remembered, getUserInfo returns null.
        assertNull("no account to show", bridge.getUserInfo());
        bridge.quickReg("");
        // The quickReg post's content is "name|password", split on the literal bar.
        String[] free = pagePost("quickReg", Constants.URL.GET_QUICK_SIGN_UP_INFO).getString("content").split("\\|");
        bridge.confirmReg("{\"type\":\"missionStart\",\"name\":\"" + free[0] + "\",\"password\":\"" + free[1] + "\"}");
        assertEquals(1, pagePost("confirmReg", Constants.URL.SIGN_UP).getInt("ret"));
        assertEquals(0, call(cb -> action.login(free[0], action.generatePassword(free[1]), cb)).code);

        String name = "o'n" + RANDOM.nextInt(10000000);
        bridge.confirmReg("{\"type\":\"missionStart\",\"name\":\"" + name + "\",\"password\":\"pw1234\"}");
        // The apostrophe in the name reaches the page's script escaped as \'.
        assertTrue(lastJs().contains("o\\'n"));
        assertEquals(1, pagePost("confirmReg", Constants.URL.SIGN_UP).getInt("ret"));
        // Handing the login data to loginSuccessMessage completes the pending action-33 login with
        // code 0; after idling, the sign-up prompt fragment is shown.
        bridge.loginSuccessMessage(call(cb -> action.login(name, action.generatePassword("pw1234"), cb)).data.toString());
        assertEquals(0, login.await().code);
        idle();
        assertNotNull(game.getFragmentManager().findFragmentByTag(SignUpPromptFragment.TAG));
    }

    @Test
    public void resetPageChangesThePasswordWithTheSmsCodeOnly() throws Exception {
        String name = "u" + RANDOM.nextInt(10000000);
        call(cb -> action.signUp(name, "secret1", cb));
        String bind = call(cb -> action.requestSMSCode(tel, "bind", cb)).data.getString("sms_code");
        call(cb -> action.bindTel(name, tel, bind, cb));

        JavaInterface bridge = loginPage();
        bridge.sendVerifyCode(tel);
        // The reset code is read from the content of the sendVerifyCode post.
        String code = pagePost("sendVerifyCode", Constants.URL.SEND_CODE).getString("content");
        String reset = "{\"type\":\"missionStart\",\"tel\":\"" + tel + "\",\"password\":\"new1234\",\"verifyCode\":\"";
        bridge.confirmVerifyPwd(reset + "000000x\"}");
        // A wrong code leaves the password unchanged with a message; the correct code answers ret
        // 1 and the new password logs in.
        assertEquals("验证码错误", pagePost("confirmVerifyPassword", Constants.URL.RESET_PWD).getString("msg"));
        bridge.confirmVerifyPwd(reset + code + "\"}");
        assertEquals(1, pagePost("confirmVerifyPassword", Constants.URL.RESET_PWD).getInt("ret"));
        assertEquals(0, call(cb -> action.login(name, action.generatePassword("new1234"), cb)).code);
        // A missionSuccess call only shows the toast that the password was changed.
        bridge.confirmVerifyPwd("{\"type\":\"missionSuccess\",\"tel\":\"" + tel + "\"}");
        awaitToast("修改密码成功，请使用新密码登录");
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
        // requestPayOrder2 keeps the given start URL statically, where getStartUrl reads it.
        assertEquals("https://start.example/", JavaInterface.getStartUrl());
        start.Starter.await(() -> JavaInterface.getTransactionId() != null);
        bridge.onQuit();
        // Quitting the pay page here answers 34.
        assertEquals(34, pay.await().code);

        bridge = loginPage();
        bridge.successMessage("done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        bridge.startOpenUrl("{\"shareUrl\":\"https://share.example/a\"}");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://share.example/a", open.getDataString());

        // When the WebView has history, back2LastPage goes back once; when it has none, the page
        // is closed.
        shadowOf(page()).setCanGoBack(true);
        bridge.back2LastPage();
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        shadowOf(page()).setCanGoBack(false);
        bridge.back2LastPage();
        assertNull(page());

        // quitGame kills the process whose pid Robolectric reports, set here to 4321.
        ShadowProcess.setPid(4321);
        bridge.quitGame();
        assertTrue(ShadowProcess.wasKilled(4321));
    }
}
