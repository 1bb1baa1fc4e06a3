package org.cocos2dx.lua;

import static start.Starter.await;

import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okio.Buffer;
import stub.server.StubServer;

/** Test helper of the game glue and JSDK tests: the game started, the YW requests seen. */
public final class GlueTestSupport {
    /** The YW SDK's requests, each as "path?form". */
    public static final List<String> ywRequests = new CopyOnWriteArrayList<>();

    private GlueTestSupport() {
    }

    /** Starts the stand-in servers and the game's activity, and waits for the SDK's login page. */
    public static AppActivity startGame() {
        StubServer.start();
        ywRequests.clear();
        Cocos2dxLuaJavaBridge.received.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> lua("onInit:909") && WebLoginFragment.getCurrent() != null);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            ywRequests.add(chain.request().url().encodedPath() + "?" + body.readUtf8());
            return chain.proceed(chain.request());
        }).build());
        return activity;
    }

    /** The login page's answer for a YW account (what the page script sends). */
    public static void pageLogin(String code) {
        WebLoginFragment.getCurrent().getJavaInterface().loginSuccessMessage("{\"authorize_code\":\"" + code
                + "\",\"user_id\":\"10001\",\"user_name\":\"player\",\"access_token\":\"t1\"}");
    }

    /**
     * A new YW account, signed up with secret1, logs in with password: the YW server's answer that
     * the login page passes on (a refusal when the password is not secret1).
     */
    public static String ywAccount(String password) {
        String name = "p" + System.nanoTime() % 100000000;
        final String[] login = {null};
        UserAction.getInstance().signUp(name, "secret1", (code, data) ->
                UserAction.getInstance().login(name, password, (c, d) -> login[0] = d.toString()));
        await(() -> login[0] != null);
        return login[0];
    }

    /** Whether Lua received a call starting with prefix. */
    public static boolean lua(String prefix) {
        for (String s : Cocos2dxLuaJavaBridge.received) if (s.startsWith(prefix)) return true;
        return false;
    }

    public static boolean yw(String part) {
        for (String s : ywRequests) if (s.contains(part)) return true;
        return false;
    }
}
