/*
 * Implements the SDK contract by forwarding most calls to the platform object returned by
 * ThirdPlatform.instance(), while keeping the login state and running the payment pre-order
 * request itself. Subclasses supply the host, ID and debug configuration, and
 * initApplicationOnCreate stores the hosts and params in JhGlobalUtils before the platform's own
 * onCreate runs. The userId field is the shared state: initUserInfo sets it, logout clears it,
 * isLogin reads it, and onPay does nothing without it. A payment first goes to the server through
 * Api and reaches the platform only when the server reports success. Activity lifecycle events can
 * reach the same forwarding methods through the nested observer registered per FragmentActivity.
 */
package com.torritor.jh.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.auto.service.Auto;
import com.torritor.jh.sdk.core.api.Api;
import com.torritor.jh.sdk.core.api.EntityCallback;
import com.torritor.jh.sdk.core.api.PayResponse;
import com.torritor.jh.sdk.core.api.Resp;
import com.torritor.jh.sdk.core.entity.HostConfig;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RequestParams;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.exception.JSdkApiException;
import com.torritor.jh.sdk.core.exception.JSdkException;
import com.torritor.jh.sdk.core.listener.ActivityLifecycle;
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
import com.torritor.jh.sdk.core.plugin.PlatformInterface;
import com.torritor.jh.sdk.core.plugin.ThirdPlatform;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import retrofit2.Call;

/**
 * Also implements InvocationHandler, so an instance can serve as the handler behind a dynamic
 * proxy (see invoke).
 */
public abstract class AbstractJSdkController implements JSdkController, InvocationHandler {

  public static final String TAG = "jh-sdk-core";

  /**
   * 登录成功后用户的id 入参
   */
  private String userId;

  /**
   * 第三方平台
   */
  private final PlatformInterface platformInterface;

  /**
   * Minimum gap in milliseconds between two accepted onPay calls; a call at or within 1000 ms of
   * the last accepted one is dropped.
   */
  private static final long TIME_INTERVAL = 1000;

  /**
   * Time of the last accepted onPay call. It starts at 0, so the first call always passes the gap
   * check.
   */
  private long mLastClickTime;

  /**
   * Built with this controller as its ActivityLifecycle target, so events from a registered
   * activity come back to the onXxx methods below and then go on to the platform.
   */
  private final JhLifecycleObservable jhLifecycleObservable;

  /**
   * The platform instance is fetched once here and kept for the object's life, and every
   * delegating method uses this same instance.
   */
  protected AbstractJSdkController() {
    platformInterface = ThirdPlatform.instance();
    jhLifecycleObservable = new JhLifecycleObservable(this);
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Every method invoked on a proxy is handed to Auto.methodInvoke with this controller as the
    // target, so proxied calls reach the same instance and its state.
    return Auto.methodInvoke(this, method, args);
  }

  /**
   * 合包配置
   */
  protected abstract DebugConfig getDebugConfig(Application application);

  /**
   * 获取业务plugin 中各种域名配置
   */
  protected abstract HostConfig hostConfig();

  /**
   * 获取业务plugin 中各种ID
   */
  protected abstract JSdkConfig params(Context context);

  @Override
  public void initApplicationOnCreate(Application application) {
    // Hosts and params are stored globally before the platform's onCreate, so they are already in
    // place for anything that reads JhGlobalUtils during that call.
    JhGlobalUtils.single().setHost(hostConfig());
    JhGlobalUtils.single().setParams(params(application));
    platformInterface.initApplicationOnCreate(application);
  }

  @Override
  public void initApplicationAttachBaseContext(Context base, Application application) {
    platformInterface.initApplicationAttachBaseContext(base, application);
  }

  @Override
  public void initApplicationOnTerminate(Application application) {
    platformInterface.initApplicationOnTerminate(application);
  }

  @Override
  public void initApplicationOnConfigurationChanged(Application application,
      Configuration newConfig) {
    platformInterface.initApplicationOnConfigurationChanged(application, newConfig);
  }

  @Override
  public void showSplashView(Activity activity, SplashFinish splashFinish) {
    platformInterface.showSplashView(activity, splashFinish);
  }


  /**
   * 初始化SDK
   *
   * @param activity 上下文
   */
  @Override
  public void init(Activity activity, JhInitConfig initConfig, final InitCallback callback) {
    // A null activity fails fast with JSdkException instead of being passed on to the platform.
    if (null == activity) {
      Log.d(TAG, "UnionJSDK---->init---->传入上下文为空");
      throw new JSdkException("Method:init :null == activity");
    }

    this.params(activity).getPlatformId();
    platformInterface.init(activity, initConfig, callback);
  }

  @Override
  public void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener) {
    platformInterface.setSwitchingAccountListener(switchingAccountListener);
  }

  @Override
  public void setLogoutListener(LogoutListener logoutListener) {
    platformInterface.setLogoutListener(logoutListener);
  }

  /**
   * 设置登录回调
   */
  @Override
  public void setLoginCallback(LoginCallback loginCallback) {
    platformInterface.setLoginCallback(loginCallback);
  }

  /**
   * 登录
   */
  @Override
  public void login(Activity activity) {
    platformInterface.login(activity);
  }


  /**
   * 初始化用户信息
   */
  @Override
  public void initUserInfo(Activity activity, String gameId, String userId, String token) {
    // set user id
    this.userId = userId;

    Log.i(TAG, "initUserInfo: " + gameId);

    // The field was set above with the unmodified id, so isLogin and onPay use the full id and
    // only the platform receives the trimmed one.
    int platformId = this.params(activity).getPlatformId();

    // 非 1 平台去掉 "_" 之前的前缀
    if (platformId != 1) {
      // For any platform id other than 1, everything up to and including the first underscore is
      // dropped, so "ab_12_x" becomes "12_x", and an id without an underscore passes through
      // unchanged. userId must be non-null on this path, or contains throws.
      if (userId.contains("_")) {
        userId = userId.substring(userId.indexOf("_") + 1);
      }
    }
    platformInterface.initUserInfo(activity, gameId, userId, token);
  }

  /**
   * 是否已登录
   */
  @Override
  public boolean isLogin() {
    // In this class the field is set only by initUserInfo and cleared only by logout, so the
    // result reflects initUserInfo rather than the login call.
    return this.userId != null;
  }

  @Override
  public void switchingAccount(Activity activity) {
    platformInterface.switchingAccount(activity);
  }

  @Override
  public void onShowFloatWidget(Activity activity) {
    platformInterface.onShowFloatWidget(activity);
  }

  /**
   * 支付
   */
  @Override
  public void onPay(final Activity activity, final PayParams payParams,
      final PayResultListener callback) {

    // Debounce: suppose the last accepted call was at 5000 ms. A call at 5800 or 6000 ms returns
    // silently without calling the listener, and a call at 6001 ms proceeds.
    final long currentTime = System.currentTimeMillis();
    if (currentTime - mLastClickTime <= TIME_INTERVAL) {
      return;
    }
    // The timestamp is updated before the user check, so a call rejected for missing user info
    // still starts a new debounce window.
    mLastClickTime = currentTime;

    // Without prior initUserInfo, no request is sent: the user sees a toast and the listener is
    // never called.
    if (userId == null) {
      Toast.makeText(activity, "未初始化用户信息", Toast.LENGTH_SHORT).show();
      return;
    }
    String extension = payParams.getExtension();

    String gameId = this.params(activity).getGameId();

    String host = hostConfig().getHost();

    Log.w(TAG, "op host: " + host);

    // A ret of 1 means the server accepted the order. Its notifyUrl then overwrites the one in
    // payParams before the platform's pay runs, so the platform sees the server's URL.
    EntityCallback<Resp<PayResponse>> preOrderCallback = new EntityCallback<Resp<PayResponse>>() {
      @Override
      public void onResponse(Call<Resp<PayResponse>> call, Resp<PayResponse> response)
          throws Exception {
        PayResponse content = response.getContent();

        if (response.getRet() == 1) {
          String notifyUrl = content.getNotifyUrl();
          payParams.setNotifyUrl(notifyUrl);
          platformInterface.pay(activity, payParams, callback);
        } else {
          // A non-success answer is routed into onFailure with the server message, so it shares
          // the toast path with network errors.
          onFailure(call, new JSdkApiException(response.getMsg()));
        }
      }

      @Override
      public void onFailure(Call<Resp<PayResponse>> call, Throwable t) {
        // The base EntityCallback handling runs first; then the exception message is shown to the
        // user.
        super.onFailure(call, t);
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
      }
    };

    // The order is sent with the full stored userId and the caller's original notifyUrl, and a
    // null or empty extension is sent as an empty string.
    Api.create(host).pay(
        userId,
        gameId,
        payParams.getNotifyUrl(),
        payParams.getProductId(),
        payParams.getAmount(),
        payParams.getRoleId(),
        payParams.getOrderId(),
        payParams.getServerId(),
        payParams.getRoleName(),
        String.valueOf(params(activity).getPlatformId()),
        TextUtils.isEmpty(extension) ? "" : extension
    ).enqueue(preOrderCallback);
  }

  @Override
  public void onCloseFloatWidget() {
    platformInterface.onCloseFloatWidget();
  }

  /**
   * 上报数据
   */
  @Override
  public void reportedData(Report report, RoleMessage roleMessage) {
    platformInterface.reportedData(report, roleMessage);
  }


  @Override
  public void isVIP(CallbackListener<Boolean> listener) {
    platformInterface.isVIP(listener);
  }

  @Override
  public void showVIPCustomerWindow(Context context) {
    platformInterface.showVIPCustomerWindow(context);
  }

  @Override
  public void getDeviceId(Context context, RequestOAIDCallback callback) {
    platformInterface.getDeviceId(context, callback);
  }

  @Override
  public void getSDKInfo(SDKInfoCallback sdkInfoCallback) {
    platformInterface.getSDKInfo(sdkInfoCallback);
  }

  @Override
  public void cancellationAccount(RoleMessage roleMessage, CallbackListener callbackListener) {
    platformInterface.cancellationAccount(roleMessage, callbackListener);
  }

  @Override
  public void logout(boolean logoutAccount) {
    // The id is cleared before the platform call, so isLogin reads false even if the platform's
    // logout throws.
    this.userId = null;
    platformInterface.logout(logoutAccount);
  }

  @Override
  public void showStimulateAd(Activity activity, RequestParams requestParams) {
    platformInterface.showStimulateAd(activity, requestParams);
  }

  @Override
  public void showStimulateAd(Activity activity, RequestParams requestParams,
      OnInnerAdPlayFinishListener listener) {
    platformInterface.showStimulateAd(activity, requestParams, listener);
  }

  @Override
  public void exitApp(Activity activity) {
    // A do-nothing callback is passed so the platform always receives a non-null JhExitCallback.
    platformInterface.exitApp(activity, (event) -> {

    });
  }


  @Override
  public void exitApp(Activity activity, final JhExitCallback
      jhExitCallback) {
    platformInterface.exitApp(activity, jhExitCallback);
  }

  @Override
  public void registerLifecycle(FragmentActivity activity) {
    // Once the observer is attached, this activity's lifecycle events reach onCreate, onStart,
    // onResume, onPause, onStop and onDestroy of this class.
    jhLifecycleObservable.register(activity);
  }

  /**
   * Bridges lifecycle events to an ActivityLifecycle, passing along the most recently registered
   * activity. Because only a weak reference is held, the activity passed on is null if it has been
   * collected.
   */
  public static class JhLifecycleObservable implements LifecycleObserver {

    private final ActivityLifecycle lifecycle;

    private WeakReference<FragmentActivity> activityWeakReference;

    public JhLifecycleObservable(ActivityLifecycle lifecycle) {
      // Starts with an empty reference, so events arriving before register pass a null activity
      // instead of failing on a null field.
      activityWeakReference = new WeakReference<>(null);
      this.lifecycle = lifecycle;
    }

    public void register(FragmentActivity activity) {
      this.activityWeakReference = new WeakReference<>(activity);

      // Removing first means that registering the same activity twice does not add a second
      // observer that would duplicate every event.
      activity.getLifecycle().removeObserver(this);
      activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
      // The observer has no saved state, so onCreate is always forwarded with a null Bundle.
      lifecycle.onCreate(activityWeakReference.get(), null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      lifecycle.onStart(activityWeakReference.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
      lifecycle.onResume(activityWeakReference.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
      lifecycle.onPause(activityWeakReference.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
      lifecycle.onStop(activityWeakReference.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
      lifecycle.onDestroy(activityWeakReference.get());
    }
  }

  /**
   * These ActivityLifecycle methods forward to the platform unchanged and are reached both from
   * direct calls and from JhLifecycleObservable.
   */
  @Override
  public void onPause(Activity activity) {
    platformInterface.onPause(activity);
  }

  @Override
  public void onResume(Activity activity) {
    platformInterface.onResume(activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    platformInterface.onDestroy(activity);
  }

  @Override
  public void onStop(Activity activity) {
    platformInterface.onStop(activity);
  }

  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    platformInterface.onCreate(activity, savedInstanceState);
  }

  @Override
  public void onStart(Activity activity) {
    platformInterface.onStart(activity);
  }

  @Override
  public void onRestart(Activity activity) {
    platformInterface.onRestart(activity);
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    platformInterface.onNewIntent(activity, intent);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    platformInterface.onActivityResult(activity, requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    platformInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  @Override
  public void onSaveInstanceState(Activity activity, Bundle outState) {
    platformInterface.onSaveInstanceState(activity, outState);
  }

  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    platformInterface.onConfigurationChanged(activity, newConfig);
  }

  @Override
  public void onBackPressed(Activity activity) {
    platformInterface.onBackPressed(activity);
  }
}
