package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.core.Controller;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.Random;

import stub.server.StubServer;

/** Test helper of the YW SDK tests: the app's init through UnionSDK, the pages, the page's login. */
final class YwSdkSupport {
    static final Random RANDOM = new Random();

    static Controller sdk() {
        return UnionSDK.getInstance();
    }

    /** Starts the stand-in server and inits the SDK from a new game Activity, as the app does. */
    static Activity initGame() {
        StubServer.start();
        // a new start has no page or float widget of an earlier one
        if (WebLoginFragment.getCurrent() != null) WebLoginFragment.getCurrent().close();
        sdk().onCloseFloatWidget();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(64, call(cb -> sdk().init(activity, 6, false, cb)).code);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The YW page shown now, or null. */
    static WebView page() {
        idle();
        WebLoginFragment current = WebLoginFragment.getCurrent();
        return current == null ? null : (WebView) current.getView();
    }

    static String pageUrl() {
        return shadowOf(page()).getLastLoadedUrl();
    }

    static JavaInterface bridge() {
        return (JavaInterface) shadowOf(page()).getJavascriptInterface(JavaInterface.INTERFACE_NAME);
    }

    static String lastJs() {
        idle();
        return shadowOf(page()).getLastEvaluatedJavascript();
    }

    /** The page's part: it posts to url the fields JavaInterface handed its function fn (the last JS run); the server's answer. */
    static JSONObject pagePost(String fn, String url) throws Exception {
        String js = lastJs();
        assertTrue(js, js.startsWith(fn + "('"));
        return new JSONObject(start.Starter.pagePost(js, url));
    }

    /** The login page's part: a new account signed up and logged in at the YW server; its answer. */
    static JSONObject pageLogin(String name, String password) {
        call(cb -> UserAction.getInstance().signUp(name, password, cb));
        return call(cb -> UserAction.getInstance().login(name, password, cb)).data;
    }

    /** Login through the SDK's login page; the login callback's answer. */
    static Capture login(Activity activity) {
        Capture login = new Capture();
        sdk().invokeAction(activity, 33, null, login);
        JSONObject account = pageLogin("u" + RANDOM.nextInt(10000000), "secret1");
        bridge().loginSuccessMessage(account.toString());
        return login.await();
    }
}
