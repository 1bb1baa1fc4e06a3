/*
 * Declares the calls a game makes for SDK setup, account handling, payment, ads, reporting and
 * exit, and through ActivityLifecycle also the activity callbacks. AbstractJSdkController is the
 * shown implementation; there, initUserInfo must run before onPay, because onPay checks the stored
 * user id. Two default methods build convenience overloads from the abstract ones, so implementers
 * need only the base forms.
 */
package com.torritor.jh.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RequestParams;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.ActivityLifecycle;
import com.torritor.jh.sdk.core.listener.CallbackListener;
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
 * Extends ActivityLifecycle so that one implementation receives both the SDK calls and the
 * forwarded activity callbacks.
 */
public interface JSdkController extends ActivityLifecycle {

  /**
   * 完成应用程序的初始化
   *
   * @param application 应用程序的上下文
   */
  void initApplicationOnCreate(Application application);

  /**
   * 完成应用程序的初始化
   *
   * @param base 应用程序的上下文
   */
  void initApplicationAttachBaseContext(Context base, Application application);

  /**
   * 完成应用程序的回收
   *
   * @param application 应用程序的上下文
   */
  void initApplicationOnTerminate(Application application);

  /**
   * 应用程序配置变更
   *
   * @param application 应用程序的上下文
   */
  void initApplicationOnConfigurationChanged(Application application, Configuration newConfig);

  /**
   * 设置SplashView
   *
   * @param activity 上下文
   * @param finish 完成接口
   */
  void showSplashView(Activity activity, SplashFinish finish);

  /**
   * 初始化SDK
   */
  void init(Activity activity, JhInitConfig initConfig, InitCallback initCallback);

  /**
   * 设置切换账号回调
   */
  void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener);

  /**
   * 设置登出回调
   */
  void setLogoutListener(LogoutListener logoutListener);


  /**
   * 登录
   */
  default void login(Activity activity, LoginCallback loginCallback) {
    // A null callback leaves any previously set login callback in place instead of clearing it.
    if (loginCallback != null) {
      setLoginCallback(loginCallback);
    }
    // Delegates to the one-argument login, so implementations need only provide that method and
    // setLoginCallback.
    login(activity);
  }

  /**
   * 设置登录回调
   */
  void setLoginCallback(LoginCallback loginCallback);

  /**
   * 登录
   */
  void login(Activity activity);

  /**
   * 初始化用户信息
   */
  void initUserInfo(Activity activity, String gameId, String userId, String token);

  /**
   * 是否已登录
   */
  boolean isLogin();

  /**
   * 切换账号
   */
  void switchingAccount(Activity activity);

  /**
   * 显示悬浮窗
   *
   * @param activity 上下文
   */
  void onShowFloatWidget(Activity activity);

  /**
   * 支付
   */
  void onPay(Activity activity, PayParams params, PayResultListener callback);

  /**
   * 关闭悬浮窗
   */
  void onCloseFloatWidget();

  /**
   * 游戏数据上报
   */
  void reportedData(Report report, RoleMessage roleMessage);

  /**
   * 是否VIP
   */
  void isVIP(CallbackListener<Boolean> listener);

  void showVIPCustomerWindow(Context context);

  /**
   * Returns nothing; the result is delivered through the callback.
   */
  void getDeviceId(Context context, RequestOAIDCallback requestOAIDCallback);

  void getSDKInfo(SDKInfoCallback sdkInfoCallback);

  /**
   * 注销账号
   */
  void cancellationAccount(RoleMessage roleMessage, CallbackListener<CodeMsg> callbackListener);

  /**
   * 登出
   */
  void logout(boolean logoutAccount);

  /**
   * Shortcut for logout(false); AbstractJSdkController passes the flag on to the platform
   * unchanged.
   */
  default void logout() {
    logout(false);
  }

  /**
   * 显示激励视频
   */
  void showStimulateAd(Activity activity, RequestParams requestParams);

  /**
   * Same as the two-argument form but also takes a listener, which AbstractJSdkController passes
   * on to the platform.
   */
  void showStimulateAd(Activity activity, RequestParams requestParams,
      OnInnerAdPlayFinishListener listener);

  /**
   * In AbstractJSdkController this form supplies a no-op exit callback to the platform.
   */
  void exitApp(Activity activity);

  void exitApp(Activity activity, JhExitCallback jhExitCallback);

}
