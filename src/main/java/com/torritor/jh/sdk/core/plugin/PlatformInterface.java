/*
 * Contract a platform plugin implements so the SDK core can forward events to it: application
 * lifecycle hooks, activity lifecycle and system callbacks, and game operations such as init,
 * login, pay, logout, exit, data reporting, VIP queries, account cancellation and showStimulateAd.
 * Except getDebugConfig, every method returns void, and results come back through the listener or
 * callback objects passed in. AbstractPlatformInterface gives empty defaults for all but
 * initApplicationOnCreate, init, setLoginCallback, login, pay and logout.
 */
package com.torritor.jh.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RequestParams;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.CallbackListener;
import com.torritor.jh.sdk.core.listener.DebugConfig;
import com.torritor.jh.sdk.core.listener.InitCallback;
import com.torritor.jh.sdk.core.listener.JhExitCallback;
import com.torritor.jh.sdk.core.listener.LoginCallback;
import com.torritor.jh.sdk.core.listener.LogoutListener;
import com.torritor.jh.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.jh.sdk.core.listener.PayResultListener;
import com.torritor.jh.sdk.core.listener.RequestOAIDCallback;
import com.torritor.jh.sdk.core.listener.SDKInfoCallback;
import com.torritor.jh.sdk.core.listener.SplashFinish;
import com.torritor.jh.sdk.core.listener.SwitchAccountListener;

/**
 * 做成事件的插件机制
 */
public interface PlatformInterface {

    /**
     * The four initApplication hooks receive the Application rather than an Activity.
     */
    void initApplicationOnCreate(Application application);

    void initApplicationAttachBaseContext(Context base, Application application);

    void initApplicationOnConfigurationChanged(Application application, Configuration newConfig);

    void initApplicationOnTerminate(Application application);

    /**
     * Receives the JhInitConfig carrying orientation and the splash flag; the outcome is reported
     * through InitCallback.
     */
    void init(Activity activity, JhInitConfig jhInitConfig, InitCallback callback);

    void setLoginCallback(LoginCallback callback);

    void setLogoutListener(LogoutListener listener);

    void login(Activity context);

    /**
     * The payment outcome is reported only through resultListener, since the method returns
     * nothing.
     */
    void pay(Activity context, PayParams payParams,PayResultListener resultListener);

    /**
     * The userCentre flag is passed through as is, and how it changes logout is left to the
     * implementation.
     */
    void logout(boolean userCentre);

    void exitApp(Activity context, JhExitCallback callback);

    /**
     * The only method that returns a value; the abstract base returns null.
     */
    DebugConfig getDebugConfig();

    /**
     * Activity events are forwarded with the Activity as an argument, so an implementation need
     * not hold an activity reference itself.
     */
    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void getDeviceId(Context context, RequestOAIDCallback callback);

    void onBackPressed(Activity context);

    /**
     * The result arrives via SDKInfoCallback.loadMsg with a success flag, a JHSdkInfo and a
     * message.
     */
    void getSDKInfo(SDKInfoCallback callback);

    void onCloseFloatWidget();

    void onShowFloatWidget(Activity context);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void initUserInfo(Activity activity, String userId, String userName, String token);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void switchingAccount(Activity activity);

    void setSwitchingAccountListener(SwitchAccountListener listener);

    /**
     * 显示闪屏界面，如果有
     * @param activity
     * @param splashFinish 闪屏结束的回调
     */
    void showSplashView(Activity activity,SplashFinish splashFinish);

    /**
     * 上报游戏用户数据
     * @param report
     * @param roleMessage
     */
    void reportedData(Report report, RoleMessage roleMessage);

    /**
     * 是否VIP
     * @param listener
     */
    void isVIP(CallbackListener<Boolean> listener);

    /**
     * 注销账号
     * @param roleMessage 角色信息
     * @param listener  回调
     */
    void cancellationAccount(RoleMessage roleMessage, CallbackListener<CodeMsg> listener);

    /**
     * 展示VIP 客服
     * @param context
     */
    void showVIPCustomerWindow(Context context);


    /**
     * The overload that follows adds an OnInnerAdPlayFinishListener for play finish and reload;
     * the abstract base leaves both empty.
     */
    void showStimulateAd(Activity activity, RequestParams requestParams);

    void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener finishListener);
}
