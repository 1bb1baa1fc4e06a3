/*
 * Base adapter for PlatformInterface that gives empty bodies to the lifecycle, account, ad, VIP
 * and exit hooks, so a platform plugin only overrides what it needs. It leaves
 * initApplicationOnCreate, init, setLoginCallback, login, pay and logout abstract, and each
 * concrete subclass must implement those six. Apart from showSplashView, the defaults neither act
 * nor call back, so a caller passing a listener to isVIP, cancellationAccount, getSDKInfo, exitApp
 * or getDeviceId gets no answer unless a subclass overrides it.
 */
package com.torritor.jh.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RequestParams;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.CallbackListener;
import com.torritor.jh.sdk.core.listener.DebugConfig;
import com.torritor.jh.sdk.core.listener.JhExitCallback;
import com.torritor.jh.sdk.core.listener.LogoutListener;
import com.torritor.jh.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.jh.sdk.core.listener.RequestOAIDCallback;
import com.torritor.jh.sdk.core.listener.SDKInfoCallback;
import com.torritor.jh.sdk.core.listener.SplashFinish;
import com.torritor.jh.sdk.core.listener.SwitchAccountListener;

public abstract class AbstractPlatformInterface implements PlatformInterface {


    @Override
    public void initApplicationAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void initApplicationOnTerminate(Application application) {

    }

    @Override
    public DebugConfig getDebugConfig() {
        // Returns null, so callers of getDebugConfig must handle a missing config unless a
        // subclass overrides this.
        return null;
    }

    @Override
    public void getSDKInfo(SDKInfoCallback callback) {
        // 空实现
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onCloseFloatWidget() {

    }

    @Override
    public void onShowFloatWidget(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void initUserInfo(Activity activity, String userId, String userName, String token) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void switchingAccount(Activity activity) {

    }

    /**
     * The listener is dropped; an override must keep it if account switch events are to reach it.
     */
    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {

    }

    /**
     * The logout listener is likewise discarded by default.
     */
    @Override
    public void setLogoutListener(LogoutListener listener) {

    }

    @Override
    public void showSplashView(Activity activity, SplashFinish splashFinish) {
        // The one default that acts: it calls finish at once, so the caller's flow goes on without
        // a splash. A null splashFinish throws NullPointerException here.
        splashFinish.finish();
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {

    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {

    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CallbackListener<CodeMsg> listener) {

    }

    @Override
    public void showVIPCustomerWindow(Context context) {

    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {

    }

    /**
     * By default neither playFinish nor reload is called on finishListener, so code waiting on
     * them never continues.
     */
    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener) {

    }

    /**
     * The exit callback is never invoked by default.
     */
    @Override
    public void exitApp(Activity activity, JhExitCallback callback) {

    }

}
