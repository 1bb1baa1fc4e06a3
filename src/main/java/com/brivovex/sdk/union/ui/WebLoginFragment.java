/*
 * Manages one in-activity web page at a time as a Fragment holding a WebView, tracked through the
 * static field current. show closes the previous page and adds the new one over
 * android.R.id.content. onCreateView then wires JavaInterface back to this fragment before the
 * page loads. handle turns the login JSON into a stored user and a report, and the bridge's quit
 * and back calls go through onUi.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.ui.webview.JavaInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one YW web page (login, pay, user center, exit, ...) over the activity's content, with
 * JavaInterface registered as JavaInterface.INTERFACE_NAME. The login page hands its result to
 * handle(message); closing a page reports cancelCode to its callback.
 */
public class WebLoginFragment extends Fragment implements JavaInterface.QuitInterface {
    public static final String TAG = "WebLoginFragment";
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int LOGIN_CANCEL = 2;

    /**
     * The page most recently passed to show, or null once it closes.
     */
    private static WebLoginFragment current;

    private String url;
    private ICallback callback;
    private int cancelCode;
    private JavaInterface.WebPayInterface payInterface;
    /**
     * Kept from show rather than read from getActivity, so close, loadJs and onUi can reach the
     * activity before the fragment is attached.
     */
    private Activity host;
    private WebView webView;
    private final JavaInterface javaInterface = new JavaInterface();

    /**
     * Shows url in a new page over activity, closing the page shown before. callback (may be null)
     * gets cancelCode when the page is left; payInterface (may be null) serves the pay calls.
     */
    public static WebLoginFragment show(Activity activity, String url, ICallback callback, int cancelCode,
                                        JavaInterface.WebPayInterface payInterface) {
        if (current != null) {
            current.close();
        }
        WebLoginFragment fragment = new WebLoginFragment();
        fragment.url = url;
        fragment.callback = callback;
        fragment.cancelCode = cancelCode;
        fragment.payInterface = payInterface;
        fragment.host = activity;
        current = fragment;
        // The commit is asynchronous and allowed after the activity saved its state, so webView
        // stays null until onCreateView runs.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, TAG).commitAllowingStateLoss();
        return fragment;
    }

    public static WebLoginFragment getCurrent() {
        return current;
    }

    /** Runs a function of the shown page, e.g. loadJs("quickReg('...')"). */
    public static void loadJs(final String js) {
        // Copied to a local so the posted task targets the page that was current at call time,
        // even if show replaces it before the task runs.
        final WebLoginFragment fragment = current;
        if (fragment == null) {
            Log.e("loadJs without a page: " + js);
            return;
        }
        fragment.host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // webView is null until onCreateView, so a script sent right after show may be
                // dropped.
                if (fragment.webView != null) {
                    fragment.webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        javaInterface.setQuitInterface(this);
        javaInterface.setWebLoginFragment(this);
        if (payInterface != null) {
            javaInterface.setWebPayInterface(payInterface);
        }
        webView.addJavascriptInterface(javaInterface, JavaInterface.INTERFACE_NAME);
        webView.loadUrl(url);
        return webView;
    }

    public JavaInterface getJavaInterface() {
        return javaInterface;
    }

    /**
     * The login page's result: the account the YW server logged in, with its authorize_code
     * (0), or the server's refusal (1). The page stays open after a refusal.
     */
    public void handle(String message) {
        Log.i("login page message: " + message);
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject(message);
            // optString gives "" for a missing key, so a missing and an empty authorize_code both
            // count as a refusal. The default message is used only when msg itself is absent.
            String code = data.optString("authorize_code");
            if (TextUtils.isEmpty(code)) {
                result.put("msg", data.optString("msg", "登录失败"));
                report(LOGIN_FAIL, result);
                return;
            }
            String userName = data.optString("user_name");
            // Only a login right after a sign-up of the same name gets a password back, and only
            // once. Any other login stores a null password, which storeUserInfo also writes as the
            // remembered one.
            String password = SignUpPromptFragment.takePassword(userName);
            UserInfo info = new UserInfo(data.optString("user_id"), userName, userName, password,
                    data.optString("access_token"));
            UserManager.getInstance().storeUserInfo(host, info, password);
            result.put("authorize_code", code);
            result.put("user_name", info.getUserName());
            result.put("user_id", info.getUid());
            // The page is closed before the sign-up prompt is shown and before the callback fires,
            // so the game's reaction to success never finds this page still current.
            close();
            if (password != null) {
                SignUpPromptFragment.show(host, info.getUserName(), password);
            }
            report(LOGIN_SUCCESS, result);
        } catch (JSONException e) {
            try {
                result.put("msg", "登录信息错误");
            } catch (JSONException ignored) {
            }
            report(LOGIN_FAIL, result);
        }
    }

    /**
     * A null callback, which show allows, drops the report.
     */
    private void report(int code, JSONObject data) {
        if (callback != null) {
            callback.onFinished(code, data);
        }
    }

    /** Removes the page without reporting. */
    public void close() {
        // current is cleared only when it is this page, so closing a page already replaced keeps
        // the newer one; the remove still runs either way.
        if (current == this) {
            current = null;
        }
        host.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** The bridge calls come on the page's thread: the page is changed on the UI thread. */
    private void onUi(Runnable runnable) {
        host.runOnUiThread(runnable);
    }

    @Override
    public void onQuit() {
        // The page is removed before the game hears of the cancel, which is reported with the
        // cancelCode given to show.
        onUi(new Runnable() {
            @Override
            public void run() {
                close();
                JSONObject data = new JSONObject();
                try {
                    data.put("msg", "取消");
                } catch (JSONException ignored) {
                }
                report(cancelCode, data);
            }
        });
    }

    @Override
    public void back2LastPage() {
        onUi(new Runnable() {
            @Override
            public void run() {
                // Walks back the page history first. Only with no history left does the back key
                // act as a quit, which posts another onUi task and reports cancelCode.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onQuit();
                }
            }
        });
    }

    @Override
    public void back2Game() {
        // Closes without any report, unlike onQuit, so the callback hears nothing for this exit.
        onUi(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }
}
