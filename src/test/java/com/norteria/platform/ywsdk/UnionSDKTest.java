/*
 * Drives the UnionSDK controller under Robolectric against the stub server, from a newly
 * initialised game Activity with no stored user. The tests cover init, account switching, the
 * real-name and anti-indulgence checks, and the float widget. YwSdkSupport helpers reach the SDK's
 * current web page and its JavaScript bridge, so a test can play the page's part: it signs up and
 * logs in at the server, then hands the answer to the bridge. The SDK, UserManager and the current
 * login fragment are singletons, so setUp clears the stored user to keep one test's login out of
 * the next.
 */
package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static com.norteria.platform.ywsdk.YwSdkSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionSDKTest {
    /**
     * The game Activity the SDK was initialised from; a test replaces it when it restarts the SDK.
     */
    private Activity game;

    @Before
    public void setUp() {
        game = initGame();
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void initKeepsTheActivityAndTheServersDialogPage() {
        assertSame(game, sdk().getInitContext());
        // Init is expected to have saved the anti-indulgence page address under this key of the
        // private NorteriaConfig preferences.
        String dialog = game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
        assertTrue(dialog.endsWith("yw/h5sdk/antiIndulgence"));
        // what the SDK throws reaches the caller as it is
        assertThrows(NullPointerException.class, () -> sdk().init(null, 0, false, new Capture()));
    }

    @Test
    public void switchingAccountStartsThenLogsInAnotherAccountAndTheLoginPageKeepsTheLast() throws Exception {
        // A first account logs in so the switch has one to replace; its user name is what the
        // login page must show afterwards.
        String last = login(game).data.getString("user_name");
        Capture start = new Capture();
        Capture switched = new Capture();
        // A one-slot array lets the lambda count logout notices; the switch's own logout must
        // leave it at zero.
        int[] told = {0};
        sdk().setLogoutCallback(() -> told[0]++);
        sdk().setStartSwitchingAccountCallback(start);
        sdk().setSwitchingAccountCallBack(switched);
        // Switching logs out, answers the start callback with 0 and opens the login page; the
        // switched callback answers only once the page reports a new login below.
        sdk().switchingAccount(game);
        assertEquals(0, start.code);
        assertEquals("the switch's logout does not tell the game", 0, told[0]);
        assertEquals(COMMON_URL.URL_LOGIN, pageUrl());
        assertEquals("the login page shows the last account", last, bridge().getUserInfo());
        // While no account is logged in, pay is refused with code 33, which shows the switch's
        // logout took effect.
        assertEquals("logged out: no pay", 33, call(cb -> sdk().onPay(game, new HashMap<>(), cb)).code);
        // Plays the page: a new random account is signed up and logged in at the server, and that
        // answer is fed to the bridge as the page's success message.
        JSONObject other = pageLogin("u" + RANDOM.nextInt(10000000), "secret2");
        bridge().loginSuccessMessage(other.toString());
        assertEquals(0, switched.await().code);
        assertEquals(other.getString("user_id"), switched.data.getString("user_id"));

        // a logout, then a restart: its login page shows the account last logged in
        sdk().logout();
        // Init on a new Activity acts as an app restart, and action 33 opens the login page as
        // YwSdkSupport.login does; that page must still know the switched-to account.
        game = initGame();
        sdk().invokeAction(game, 33, null, new Capture());
        assertEquals(other.getString("user_name"), bridge().getUserInfo());
    }

    @Test
    public void realNameAndAntiIndulgenceFollowTheServersRealNameState() throws Exception {
        // Before any login the real-name query answers -1.
        assertEquals(-1, call(sdk()::setRealNameCallback).code);
        login(game);
        assertEquals(0, call(sdk()::setRealNameCallback).code);
        // Logged in but not yet real-named: trigger type 2 answers 2 and opens the anti-indulgence
        // page, while type 9 answers -1.
        assertEquals(2, call(cb -> sdk().showTrigAntiIndulgence(game, 2, cb)).code);
        assertTrue(pageUrl().endsWith("yw/h5sdk/antiIndulgence"));
        assertEquals(-1, call(cb -> sdk().showTrigAntiIndulgence(game, 9, cb)).code);

        // the real-name page's submit
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Posts the real-name form directly, as the page's submit would, with the logged-in user's
        // id and access token; the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("sdk.host") + "yw/user/realName")
                .post(new FormBody.Builder().add("user_id", user.getUid()).add("access_token", user.getAccessToken())
                        .add("name", "张三").add("id_card", "11010519491231002X").build()).build()).execute().close();
        // After the submit the query answers 1, and the same anti-indulgence trigger now passes
        // with 0.
        assertEquals(1, call(sdk()::setRealNameCallback).code);
        assertEquals("an adult", 0, call(cb -> sdk().showTrigAntiIndulgence(game, 4, cb)).code);
    }

    @Test
    public void floatWidgetFollowsTheLifecycle() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Two shows add a single view, so a show while the widget is already up adds nothing.
        sdk().onShowFloatWidget(game);
        sdk().onShowFloatWidget(game);
        assertEquals(before + 1, content.getChildCount());
        TextView widget = (TextView) content.getChildAt(before);
        // Pause hides and resume shows the same view rather than building a new one.
        sdk().onPause(game);
        assertEquals(View.GONE, widget.getVisibility());
        sdk().onResume(game);
        assertEquals(View.VISIBLE, widget.getVisibility());
        // Closing detaches the widget; destroying the Activity also detaches a widget that was
        // shown again.
        sdk().onCloseFloatWidget();
        assertNull(widget.getParent());
        sdk().onShowFloatWidget(game);
        View again = content.getChildAt(content.getChildCount() - 1);
        sdk().onDestroy(game);
        assertNull(again.getParent());
    }
}
