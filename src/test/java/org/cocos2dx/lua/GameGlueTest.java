/*
 * Tests the glue between the Cocos2d-x Lua game and the SDK. AppInterface.call takes string
 * commands such as onlogin, addiction, agentSwitchAccount, notchScreenInfo and report. Results are
 * read from the messages sent to Lua, from the stub game and YW servers' request logs and from the
 * current WebLoginFragment. Every test begins with startGame from GlueTestSupport, so the login
 * page is open; await waits for asynchronous answers and idle pauses for a fixed time.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.GlueTestSupport.*;
import static start.Starter.await;
import static start.Starter.idle;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.webkit.WebView;

import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stub.server.GameServer;
import stub.server.YwServer;

@RunWith(RobolectricTestRunner.class)
public class GameGlueTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = startGame();
    }

    @Test
    public void startLogsInAndOnloginSwitchesAccount() {
        // After the page login for "abc", Lua gets onLogin with 951 and the authorize code, and
        // the user manager holds uid 10001.
        pageLogin("abc");
        await(() -> lua("onLogin:951:"));
        assertTrue(lua("onLogin:951:{\"authorize_code\":\"7_jsdk_abc_jsdk_yw_demo_app\""));
        assertEquals("10001", UserManager.getInstance().getUserInfo().getUid());

        // onlogin returns an empty string at once, then logs out, leaving the uid null, and
        // reopens the login page.
        assertEquals("", AppInterface.call("onlogin", "", 0));
        idle(100);
        assertNull(UserManager.getInstance().getUserInfo().getUid());
        assertNotNull(WebLoginFragment.getCurrent());
    }

    @Test
    public void addictionShowsTheServersReminderType() {
        int asked = GameServer.requests().size();
        // For an adult with a bound id, addiction sends no server request, and malformed JSON is
        // ignored too; the request count checks both.
        AppActivity.is_bind_id = "1";
        AppActivity.is_adult = "1";
        assertEquals("", AppInterface.call("addiction", "{\"minute\":\"100\"}", 0));
        AppActivity.is_adult = "0";
        assertEquals("", AppInterface.call("addiction", "not json", 0));
        idle(300);
        assertEquals("a real-named adult is not asked about", asked, GameServer.requests().size());
        // A bound minor past the 90 minutes: the server answers 3, the SDK shows reminder 4.
        AppInterface.call("addiction", "{\"minute\":\"100\"}", 0);
        await(() -> yw("antiIndulged/beats"));
        assertTrue(yw("action=4"));
        // The minor's call makes exactly one game-server request.
        assertEquals(asked + 1, GameServer.requests().size());
    }

    @Test
    public void agentSwitchAccountEndsWithTheNewLoginNotWithARefusedPassword() throws Exception {
        // Lua makes both calls in one GL frame: the switch's GL task runs only after the page opened.
        CountDownLatch frame = new CountDownLatch(1);
        // This task holds the GL thread until countDown, so both calls below are made before the
        // switch's GL task can run.
        activity.runOnGLThread(() -> {
            try {
                frame.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        AppInterface.call("agentSwitchAccount", "", 0);
        AppInterface.call("onlogin", "", 0);
        frame.countDown();
        await(() -> "1".equals(AppActivity.is_switchaccount));
        idle(100);
        // A refused login ("wrong1") sends Lua onSwitchAccount with 83 and keeps the page open;
        // the next good login ends the switch and sets is_switchaccount back to "0".
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage(ywAccount("wrong1"));
        await(() -> lua("onSwitchAccount:83:"));
        assertNotNull(WebLoginFragment.getCurrent());
        pageLogin("xyz");
        await(() -> lua("onSwitchAccount:951:{\"authorize_code\":\"xyz\""));
        assertEquals("0", AppActivity.is_switchaccount);
    }

    @Test
    public void backKeyGoesBackOnThePageElseToTheExitNotice() {
        WebLoginFragment login = WebLoginFragment.getCurrent();
        WebView page = (WebView) login.getView();
        // The page went on to its sign-up (the host's WebView keeps the history).
        shadowOf(page).pushEntryToHistory(COMMON_URL.URL_LOGIN);
        shadowOf(page).pushEntryToHistory(COMMON_URL.URL_LOGIN + "#register");
        // With two history entries, back calls goBack once and keeps the same fragment; the next
        // back, with no history left, sends Lua onLogin with 24.
        activity.onBackPressed();
        idle(100);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertSame(login, WebLoginFragment.getCurrent());
        activity.onBackPressed();
        await(() -> lua("onLogin:24:"));

        // The third back opens the exit notice; back2Game closes it without finishing the
        // activity.
        activity.onBackPressed();
        idle(100);
        assertEquals(COMMON_URL.EXIT_NOTICE, shadowOf((WebView) WebLoginFragment.getCurrent().getView()).getLastLoadedUrl());
        WebLoginFragment.getCurrent().getJavaInterface().back2Game();
        idle(100);
        assertNull(WebLoginFragment.getCurrent());
        assertFalse(activity.isFinishing());
        // The first back reopens the exit page and the second, made on that page, closes it.
        activity.onBackPressed();
        activity.onBackPressed();
        idle(100);
        assertNull("back on the exit page closes it", WebLoginFragment.getCurrent());

        activity.onBackPressed();
        idle(100);
        // The pid is set so that quitGame's kill of the current process can be checked.
        ShadowProcess.setPid(4242);
        WebLoginFragment.getCurrent().getJavaInterface().quitGame();
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void notchScreenInfoGivesTheCutoutHeight() {
        // No cutout gives an empty answer, and so does a cutout with insets but no bounding rect;
        // a top rect 80 px tall gives "80".
        assertEquals("", AppInterface.call("notchScreenInfo", "", 0));
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        assertEquals("", AppInterface.call("notchScreenInfo", "", 0));
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        assertEquals("80", AppInterface.call("notchScreenInfo", "", 0));
    }

    @Test
    public void reportPostsTheRoleThenLogsTheServersType() {
        List<Map<String, String>> logs = YwServer.logs();
        // A report whose JSON cannot be parsed is ignored.
        AppInterface.call("report", "{bad", 0);
        // A non-numeric create_time is no report, and no crash of the answer's thread (the app's
        // crash handler would end the process).
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Records any crash on the thread handling the answer; the app's own handler is restored
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        int logged = logs.size();
        try {
            int asked = GameServer.requests().size();
            // A create_time of "yesterday" still reaches the game server, but it adds no YW log.
            AppInterface.call("report", role("r2", "2", "yesterday"), 0);
            await(() -> GameServer.requests().size() > asked);
            AppInterface.call("report", role("r1", "2", "1700000000"), 0);
            await(() -> logs.size() == logged + 1);
            // The pause lets any extra log arrive, so the size check below would catch a second
            // entry.
            idle(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
        assertNull(crash[0]);
        Map<String, String> log = logs.get(logged);
        assertEquals("Appdata/roleCreate", log.get("path"));
        assertEquals("r1", log.get("role_id"));
        // With actorname empty, role_name comes out as the account value "acc".
        assertEquals("acc", log.get("role_name"));
        assertEquals(logged + 1, logs.size());
    }

    private static String role(String actor, String type, String created) {
        // Only the actor id, type and create_time vary between reports.
        return "{\"server_real\":\"s1\",\"account\":\"acc\",\"actorid\":\"" + actor + "\",\"actorname\":\"\","
                + "\"type\":\"" + type + "\",\"create_time\":\"" + created + "\",\"level\":\"3\"}";
    }
}
