package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.sdkpubliclib.api.Constants;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppInterface;
import org.cocos2dx.lua.GlueTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.YwServer;

/**
 * Start of the cocos2d-x game's activity under Robolectric: the splash, the JSDK's init and login page, then
 * the calls the game's Lua side makes through AppInterface, one line each in -Dlua (default:
 * all five handlers); also "back" (the back key), "page|METHOD [TEXT]" (the page's script calls its
 * JavaInterface, e.g. back2Game, quitGame or getUserInfo), "post|NAME" (the page posts what the
 * bridge handed it to Constants.URL's NAME, e.g. SIGN_UP) and "login|PASSWORD" (the login page logs a new account,
 * signed up with secret1, in with PASSWORD). What Lua receives prints as "Lua <- function:value@thread".
 * -Dnotch=PX gives the screen a cutout PX high. The YW logs the SDK sends print as "YW log".
 * Run: mvn -q -B test -Dtest=GameStart [-Dnotch=80] [-Dlua="notchScreenInfo|; report|{...}"]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static final String ROLE = "{\"server_real\":\"s1\",\"account\":\"player\",\"actorid\":\"r1\","
            + "\"actorname\":\"Hero\",\"type\":\"2\",\"create_time\":\"1700000000\",\"level\":\"12\",\"vip_level\":\"1\"}";
    private static final String CALLS = "notchScreenInfo|; report|" + ROLE + "; addiction|{\"minute\":\"75\"}"
            + "; agentSwitchAccount|; onlogin|; login|secret1";
    /** The process id the host gives the game, so that the exit page's quitGame can be seen. */
    private static final int PID = 4242;

    private int logsSeen = YwServer.logs().size();
    private String scriptSeen;

    @Test
    public void start() {
        Starter.servers();
        ShadowProcess.setPid(PID);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        if (System.getProperty("notch") != null) {
            int top = Integer.parseInt(System.getProperty("notch"));
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                    new DisplayCutout(Insets.of(0, top, 0, 0), null, new Rect(400, 0, 680, top), null, null));
        }
        Starter starter = new Starter(activity);
        splash(activity);
        Starter.idle(1500);
        starter.show();
        pageLogin("secret1");
        for (String call : System.getProperty("lua", CALLS).split(";")) {
            String[] cmd = call.trim().split("\\|", 2);
            if (cmd[0].isEmpty()) continue;
            String arg = cmd.length > 1 ? cmd[1] : "";
            if ("back".equals(cmd[0])) {
                System.out.println("> back key");
                activity.onBackPressed();
            } else if ("page".equals(cmd[0])) {
                System.out.println("> the page calls " + arg);
                page(arg);
            } else if ("post".equals(cmd[0])) {
                System.out.println("> the page posts its fields to " + arg);
                post(arg);
            } else if ("login".equals(cmd[0])) {
                pageLogin(arg);
            } else {
                System.out.println("> Lua calls " + cmd[0] + " " + arg);
                System.out.println("  returns \"" + AppInterface.call(cmd[0], arg, 0) + "\"");
            }
            Starter.idle(1500);
            starter.show();
            for (; logsSeen < YwServer.logs().size(); logsSeen++) {
                Map<String, String> log = YwServer.logs().get(logsSeen);
                System.out.println("  YW log: " + log.get("path") + " event " + log.get("event") + " role " + log.get("role_id"));
            }
            WebLoginFragment page = WebLoginFragment.getCurrent();
            System.out.println("  page: " + (page == null ? "none" : shadowOf((WebView) page.getView()).getLastLoadedUrl()));
            String js = page == null ? null : shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
            if (js != null && !js.equals(scriptSeen)) System.out.println("  page script runs: " + js);
            scriptSeen = js;
            if (ShadowProcess.wasKilled(PID)) {
                System.out.println("  the game's process ended");
                break;
            }
        }
        starter.screenshot("game");
    }

    /** The splash the game's activity starts: it shows its time, and its result goes back to the activity. */
    private static void splash(AppActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started.intent).setup().get();
        System.out.println("> splash shows \"" + ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText() + "\"");
        ShadowLooper.idleMainLooper(SplashScreenActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), null);
        List<ShadowLog.LogItem> cps = ShadowLog.getLogsForTag("CpsSDKPlugin");
        System.out.println("  ends with result " + shadowOf(splash).getResultCode() + " for request " + started.requestCode
                + "; CPS: " + cps.get(cps.size() - 1).msg);
    }

    /**
     * A call of the page's script to its JavaInterface: "METHOD" or "METHOD TEXT" (back2Game,
     * quitGame, getUserInfo, sendVerifyCode 13800000000, ...); prints what it gives.
     */
    private static void page(String call) {
        String[] words = call.trim().split(" ", 2);
        JavaInterface bridge = WebLoginFragment.getCurrent().getJavaInterface();
        try {
            Object out = words.length > 1 ? JavaInterface.class.getMethod(words[0], String.class).invoke(bridge, words[1])
                    : JavaInterface.class.getMethod(words[0]).invoke(bridge);
            if (out != null) System.out.println("  gives \"" + out + "\"");
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no page call " + call, e);
        }
    }

    /** The page's script posts what the bridge last handed it to Constants.URL's NAME (SIGN_UP, SEND_CODE, ...). */
    private static void post(String name) {
        WebLoginFragment page = WebLoginFragment.getCurrent();
        try {
            String url = (String) Constants.URL.class.getField(name).get(null);
            String js = shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
            System.out.println("  server answers " + Starter.pagePost(js, url));
        } catch (Exception e) {
            throw new IllegalArgumentException("no post " + name, e);
        }
    }

    /**
     * The login page's part: its script asks the bridge for the account to show, a new YW account logs in with
     * password, and the page passes the server's answer on.
     */
    private static void pageLogin(String password) {
        JavaInterface bridge = WebLoginFragment.getCurrent().getJavaInterface();
        System.out.println("> login page shows account " + bridge.getUserInfo());
        String answer = GlueTestSupport.ywAccount(password);
        System.out.println("> login page, password " + password + ": the YW server answers " + answer);
        bridge.loginSuccessMessage(answer);
        Starter.idle(1500);
    }
}
