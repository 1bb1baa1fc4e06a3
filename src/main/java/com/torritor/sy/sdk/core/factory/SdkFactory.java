/*
 * The game-facing API of the SY SDK: getInstance returns the single implementation, and the nested
 * interfaces are the callbacks its methods take. Call init(Application) first, then init(Activity,
 * config, callback), then set the listeners; pay needs a completed login. The lifecycle methods
 * pass the activity's events on to the SDK's plug-ins.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SdkInfo;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayOnReloadListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResult;
import com.torritor.sy.sdk.core.listener.InitCallback;

/**
 * The SY SDK's facade. Callbacks arrive on the main thread.
 */
public interface SdkFactory {

    /**
     * Always returns the same object, created when the implementation class loads.
     */
    static SdkFactory getInstance() {
        return SdkFactoryImpl.SINGLE;
    }

    /**
     * Must run first, from the Application: it stores the application that meta-data and hosts are
     * read through, and installs the crash reporter only on the first call.
     */
    void init(Application application);

    void setDebug(boolean debug);

    /**
     * Starts the channel and market plug-ins, after the splash when config asks for one; callback
     * fires at most once per call, posted to the main thread.
     */
    void init(Activity activity, SyInitConfig config, InitCallback callback);

    /**
     * Shows a full-screen splash with the app's label and calls callback after about 1000 ms.
     */
    void showSplashView(Activity activity, SplashCallback callback);

    /**
     * The one listener of every login, switch-account login included.
     */
    void setLoginCallback(LoginListener listener);

    /**
     * Its result reaches only the listener set by setLoginCallback.
     */
    void login(Activity activity);

    /**
     * The game's own user, kept for the reports.
     */
    void initUserInfo(String openId, String userName, String token);

    /**
     * Needs a logged-in SY user; without one the listener gets NONE and no request is sent.
     */
    void pay(Activity activity, PayInfo payInfo, PayListener listener);

    /**
     * @param clearToken the market forgets its sign-in too
     * @param notify     the logout callback is told
     */
    void logout(boolean clearToken, boolean notify);

    void setSwitchAccountCallback(SwitchAccountCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void switchAccount(Activity activity);

    void floatPopupShow(Activity activity);

    void floatPopupDismiss();

    /**
     * The role goes to the channel plug-in, when channel reports are allowed, and then to the SY
     * server.
     */
    void reportedData(Report report, RoleMessage roleMessage);

    void isVIP(ValueCallback<Boolean> callback);

    void showVIPWindows(Context context);

    void getOAID(ValueCallback<String> callback);

    void getSDkInfo(SdkInfoCallback callback);

    /**
     * When the server accepts, the user is logged out and the logout callback told before callback
     * gets the server code; a failed request gives -1.
     */
    void cancellationAccount(RoleMessage roleMessage, CodeCallback callback);

    void showStimulateAd(Activity activity, RequestParams params);

    /**
     * With a listener the game decides when to show the loaded ad; without one the ad shows as
     * soon as it loads.
     */
    void showStimulateAd(Activity activity, RequestParams params,
            OnInnerAdPlayOnReloadListener listener);

    /**
     * When SY's own dialog is used, EXIT also finishes the activity.
     */
    void exitAppForResult(Activity activity, ExitCallback callback);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);

    interface SplashCallback {
        void finish();
    }

    interface LoginListener {
        /**
         * The SY login flow always passes false as isExitRealName.
         */
        void onResult(Result result, AuthInfo authInfo, String msg, boolean isExitRealName);
    }

    interface PayListener {
        void onResult(PayResult result, String msg);
    }

    interface SwitchAccountCallback {
        void onSwitch();
    }

    interface LogoutCallback {
        void onLogout();
    }

    interface ValueCallback<T> {
        void onValue(T value);
    }

    interface SdkInfoCallback {
        void onInfo(boolean success, SdkInfo sdkInfo, String msg);
    }

    interface CodeCallback {
        void onResult(int code, String msg);
    }

    interface ExitCallback {
        void onExit(ExitEvent event);
    }

    /**
     * EXIT: the user chose to leave; CANCEL: to stay; NONE: the question was dismissed.
     */
    enum ExitEvent {
        EXIT, CANCEL, NONE
    }
}
