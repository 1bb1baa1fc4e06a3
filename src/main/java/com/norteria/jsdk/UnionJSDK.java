/*
 * A single facade that the game calls for login, pay, roles, logs, ads and lifecycle events. Most
 * calls pass straight to an AbstractOutCps, a YwSdkModel built at class load. Ads, account
 * cancellation, SDK info and the application hooks go to the JH controller from JWxSDK. The
 * application hooks also go to CrashHandler. Two pieces of state live here: init stores the
 * activity that logout later sends its action from, and onPay tells the pay-page listener before
 * it forwards the pay call.
 */
package com.norteria.jsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brivovex.sdk.union.util.CrashHandler;
import com.norteria.jh.third.yw.YwSdkModel;
import com.norteria.jsdk.Model.AdParams;
import com.norteria.jsdk.Model.CallbackListener;
import com.norteria.jsdk.Model.IAPI.AbstractOutCps;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.IAPI.LogoutCallback;
import com.norteria.jsdk.Model.core.Controller;
import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.jh.sdk.core.listener.SDKInfoCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The JSDK, the game's API: its HashMap and JSONObject calls go to the outside SDK's
 * AbstractOutCps (here YwSdkModel), the calls typed with JH classes to the JH controller, whose
 * ids the AbstractOutCps reads; the application hooks reach the JH controller and the YW SDK's
 * app-market plug-in (through CrashHandler).
 */
public final class UnionJSDK implements Controller {
    /** invokeAction's operations for login and logout. */
    public static final int ACTION_LOGIN = 355;
    /**
     * Sent by logout together with a Bundle holding clear_user_info.
     */
    public static final int ACTION_LOGOUT = 273;
    /** init's orientation landscape (611 is portrait). */
    public static final int ORIENTATION_LANDSCAPE = 183;

    /**
     * Built eagerly when the class loads, so the YwSdkModel and the JWxSDK instance exist before
     * the static init or startSplash can run.
     */
    private static final UnionJSDK INSTANCE = new UnionJSDK(new YwSdkModel(), JWxSDK.getInstance());


    private final AbstractOutCps outCps;
    private final JSdkController sdkController;
    private Activity initContext;
    private OpenGamePayPageListener openGamePayPageListener;

    private UnionJSDK(AbstractOutCps outCps, JSdkController sdkController) {
        this.outCps = outCps;
        this.sdkController = sdkController;
        // Hands the outside model the controller from JWxSDK.controller() so the model can read
        // its ids; this happens once, in the only constructor.
        outCps.setSdkController(JWxSDK.controller());
    }

    /**
     * Returns the Controller interface type, so the static init and startSplash are reached
     * through the class, not through this value.
     */
    public static Controller getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK: callback gets 909 when it is ready, else -1. orientation is
     * ORIENTATION_LANDSCAPE or 611 (portrait).
     */
    public static void init(Activity activity, int orientation, boolean debug, IJcallBack callback) {
        // Stored before init is forwarded; logout and getInitContext read this field, so it stays
        // null until init has run.
        INSTANCE.initContext = activity;
        INSTANCE.outCps.init(activity, orientation, debug, callback);
    }

    /** Shows the splash screen; its end comes back through onActivityResult. */
    public static void startSplash(Activity activity) {
        INSTANCE.outCps.startSplash(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        outCps.onCreate(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        outCps.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        outCps.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        outCps.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        outCps.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        outCps.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        outCps.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        outCps.onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        outCps.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        outCps.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        outCps.onNewIntent(activity, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        outCps.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        outCps.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onBackPressed(Activity activity) {
        outCps.onBackPressed(activity);
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        outCps.onShowFloatWidget(activity);
    }

    @Override
    public void onCloseFloatWidget() {
        outCps.onCloseFloatWidget();
    }

    @Override
    public void setStartSwitchingAccountCallback(IJcallBack startSwitchingAccount) {
        outCps.setStartSwitchingAccountCallback(startSwitchingAccount);
    }

    @Override
    public void setSwitchingAccountCallBack(IJcallBack switchingAccount) {
        outCps.setSwitchingAccountCallBack(switchingAccount);
    }

    /** Logs out through the SDK's logout action; its success reaches the logout callback. */
    @Override
    public void logout(boolean isClearUserInfo) {
        // The flag travels as clear_user_info, and the outside model decides from it whether to
        // clear the stored user.
        Bundle params = new Bundle();
        params.putBoolean("clear_user_info", isClearUserInfo);
        // The logout callback is looked up when the result arrives, so a callback set after logout
        // was called still gets the news.
        outCps.invokeAction(initContext, ACTION_LOGOUT, params, new IJcallBack() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // Only result code 322 counts as a finished logout; any other code is dropped
                // silently and the game is not told.
                if (code == 322 && outCps.getLogoutCallback() != null) {
                    outCps.getLogoutCallback().logout();
                }
            }
        });
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        outCps.setLogoutCallback(logoutCallback);
    }

    @Override
    public void initApplicationAttachBaseContext(Context context, Application application) {
        // The JH controller gets each application hook first, then the CrashHandler plug-in gets
        // the same hook.
        sdkController.initApplicationAttachBaseContext(context, application);
        CrashHandler.getInstance().initAttach(context, application);
    }

    @Override
    public void initApplicationOnConfigurationChanged(Application app, Configuration newConfig) {
        sdkController.initApplicationOnConfigurationChanged(app, newConfig);
        CrashHandler.getInstance().initApplicationOnConfigurationChanged(app, newConfig);
    }

    @Override
    public void initApplicationOnTerminate(Application app) {
        sdkController.initApplicationOnTerminate(app);
        CrashHandler.getInstance().initApplicationTerminate();
    }

    @Override
    public void showStimulateAd(Activity activity, AdParams adParams, OnInnerAdPlayFinishListener onAdPlayFinishListener) {
        // AdParams is turned into the controller's request form on every call; the listener goes
        // along unchanged.
        sdkController.showStimulateAd(activity, adParams.toRequestParams(), onAdPlayFinishListener);
    }

    @Override
    public void showStimulateAd(Activity activity, AdParams params) {
        sdkController.showStimulateAd(activity, params.toRequestParams());
    }

    @Override
    public Activity getInitContext() {
        return initContext;
    }

    @Override
    public void isVIP(String userId, CallbackListener<Boolean> listener) {
        outCps.isVIP(userId, listener);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        outCps.showVIPCustomerWindow(context);
    }

    @Override
    public boolean logReport(Activity activity, int key, HashMap<String, String> params) {
        // Returns true whatever the outside model does with the event, so the return value never
        // signals a failed report.
        outCps.logReport(activity, key, params);
        return true;
    }

    @Override
    public boolean logReport(int key, HashMap<String, String> params) {
        outCps.logReport(key, params);
        return true;
    }

    @Override
    public void updateRoleInfo(Activity activity, HashMap<String, String> map, IJcallBack callback) {
        outCps.updateRoleInfo(activity, map, callback);
    }

    @Override
    public void initRoleInfo(HashMap<String, Object> map) {
        outCps.initRoleInfo(map);
    }

    @Override
    public void initUserInfo(String account, String deviceId, String verifyCode) {
        outCps.initUserInfo(account, deviceId, verifyCode);
    }

    @Override
    public void setRealNameCallbackListener(Activity activity, IJcallBack callback) {
        outCps.setRealNameCallbackListener(activity, callback);
    }

    @Override
    public void onPay(Activity activity, HashMap<String, Object> prams, IJcallBack callback) {
        // The listener gets the same map object that onPay then receives, so any change it makes
        // to the entries reaches the pay call.
        if (openGamePayPageListener != null) {
            openGamePayPageListener.onOpenPayPage(prams);
        }
        outCps.onPay(activity, prams, callback);
    }

    @Override
    public void invokeAction(Activity activity, int action, Bundle params, IJcallBack callback) {
        outCps.invokeAction(activity, action, params, callback);
    }

    @Override
    public void showTrigAntiIndulgence(Activity activity, int code, IJcallBack callback) {
        outCps.showTrigAntiIndulgence(activity, code, callback);
    }

    @Override
    public void cancellationAccount(RoleMessage task, com.torritor.jh.sdk.core.listener.CallbackListener<CodeMsg> callback) {
        sdkController.cancellationAccount(task, callback);
    }

    @Override
    public void getSDKInfo(SDKInfoCallback callback) {
        sdkController.getSDKInfo(callback);
    }

    @Override
    public void initBuglyReport(Application application) {
        outCps.initBugReport(application);
    }

    @Override
    public void initBuglyReport(Context context) {
        // The cast needs getApplicationContext to return an Application; any other context type
        // throws ClassCastException here.
        outCps.initBugReport((Application) context.getApplicationContext());
    }

    @Override
    public void onBackGameEntranceBefore() {
        outCps.onBackGameEntranceBefore();
    }

    @Override
    public void getDeviceId(Context context, IJcallBack callback) {
        outCps.getDeviceId(context, callback);
    }

    @Override
    public void switchingAccount(Activity activity) {
        outCps.switchingAccount(activity);
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener openGamePayPageListener) {
        // Only stored; passing null stops onPay from notifying anyone.
        this.openGamePayPageListener = openGamePayPageListener;
    }
}
