/*
 * Runs UserAction's account calls against the server started by YwTestSupport.start, each through
 * call(), which idles the main looper until the callback has answered. setUp gives every test a
 * fresh random user name and phone number, so accounts made by other tests never clash. The tests
 * chain calls in the order the server needs: sign up before logging in, request a bind code before
 * binding, and bind a phone before a reset code is given.
 */
package com.brivovex.sdk.union.account;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.sdk.union.YwTestSupport;
import com.brivovex.sdk.union.YwTestSupport.Capture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UserActionTest {
    private final UserAction action = UserAction.getInstance();
    private final Random random = new Random();
    private String name;
    private String tel;

    @Before
    public void setUp() {
        YwTestSupport.start();
        name = "user" + random.nextInt(1000000);
        // "13" plus a number from 100000000 to 999999999 always gives eleven digits; for example
        // nextInt returning 5 gives "13100000005".
        tel = "13" + (100000000 + random.nextInt(900000000));
    }

    private Capture signUp(String password) {
        return call(cb -> action.signUp(name, password, cb));
    }

    @Test
    public void signUpThenLoginStoresTheUser() throws Exception {
        Capture up = signUp("secret1");
        assertEquals(10, up.code);
        assertEquals(name, up.data.getString("user_name"));
        // A second sign-up under the same name must answer 11 instead of 10.
        assertEquals("the name is taken", 11, signUp("secret2").code);

        assertEquals(1, call(cb -> action.login(name, "wrong", cb)).code);
        Capture in = call(cb -> action.login(name, "secret1", cb));
        assertEquals(0, in.code);
        // The uid from sign-up has to equal login's user_id, which ties the two server answers to
        // one account.
        assertEquals(up.data.getString("uid"), in.data.getString("user_id"));
        // A successful login also stores the user in UserManager, so the stored token must be the
        // one login returned.
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals(in.data.getString("access_token"), user.getAccessToken());
        assertEquals(up.data.getString("uid"), user.getUid());
    }

    @Test
    public void quickSignUpInfoGivesAFreeAccountToSignUpWith() throws Exception {
        Capture info = call(action::getQuickSignUpInfo);
        assertEquals(10, info.code);
        name = info.data.getString("user_name");
        String password = info.data.getString("password");
        // Robolectric keeps every log line, so this checks that the generated password is never
        // written to the log.
        assertTrue("no password in the log", ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(password)));
        assertEquals(10, signUp(password).code);
    }

    @Test
    public void smsCodeIsCheckedAndNewOrUnknownAccountsHaveNoBoundPhone() throws Exception {
        signUp("secret1");
        // A freshly signed-up account answers 34 and an unknown name answers 0.
        assertEquals(34, call(cb -> action.checkBoundPhone(name, cb)).code);
        assertEquals(0, call(cb -> action.checkBoundPhone("nobody" + name, cb)).code);
        // "123" fails the phone-number check, so the request answers 21 and gives no code.
        assertEquals(21, call(cb -> action.requestSMSCode("123", "bind", cb)).code);
        Capture sms = call(cb -> action.requestSMSCode(tel, "bind", cb));
        assertEquals(22, sms.code);
        String code = sms.data.getString("sms_code");
        assertEquals(23, call(cb -> action.validateSMSCode(tel, "000000x", cb)).code);
        assertEquals(24, call(cb -> action.validateSMSCode(tel, code, cb)).code);
    }

    @Test
    public void passwordResetBySms() throws Exception {
        signUp("secret1");
        // Before the phone is bound, a reset code request answers 21; a reset code is only given
        // after the bindTel below.
        assertEquals(21, call(cb -> action.requestSMSCode(tel, "reset", cb)).code);
        String bindCode = call(cb -> action.requestSMSCode(tel, "bind", cb)).data.getString("sms_code");
        call(cb -> action.bindTel(name, tel, bindCode, cb));

        String code = call(cb -> action.requestSMSCode(tel, "reset", cb)).data.getString("sms_code");
        assertEquals(26, call(cb -> action.resetPassword(tel, code, "secret2", cb)).code);
        // Reusing the same code answers 25, and the login with secret2 then shows that the first
        // reset took effect.
        assertEquals(25, call(cb -> action.resetPassword(tel, code, "secret3", cb)).code);
        assertEquals(0, call(cb -> action.login(name, "secret2", cb)).code);
    }
}
