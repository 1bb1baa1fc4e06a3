package com.norteria.jsdk.Model.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.CallbackListener;
import com.torritor.jh.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.jh.sdk.core.listener.SDKInfoCallback;
import com.norteria.jsdk.Model.AdParams;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.IAPI.LogoutCallback;
import com.norteria.jsdk.OpenGamePayPageListener;

import java.util.HashMap;

/**
 * Interface the game calls into the SDK through. Most methods mirror an Activity or Application
 * callback and are meant to be forwarded from the matching callback in the host. Both onCreate
 * overloads are marked mandatory.
 */
public interface Controller {

    /**
     * 在Activity的onCreate方法中执行
     * 必须调用！！！
     * @param activity Activity
     */
    void onCreate(Activity activity);

    /**
     * 在Activity的onCreate方法中执行
     * 必须调用！！！
     * @param activity Activity
     * @param savedInstanceState
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * 在Activity的onStart方法中执行
     * @param activity
     */
    void onStart(Activity activity);

    /**
     * 在Activity的onResume方法中执行
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * 在Activity的onPause中执行
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * 在Activity的onStop中执行
     * @param activity
     */
    void onStop(Activity activity);

    /**
     * 在Activity的onDestroy中执行
     * @param activity
     */
    void onDestroy(Activity activity);

    /**
     * 在Activity的onRestart中执行
     * @param activity
     */
    void onRestart(Activity activity);

    /**
     * 在Activity的onConfigurationChanged中执行
     * @param activity
     * @param newConfig
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 在Activity的onActivityResult中执行
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 在Activity的onNewIntent中执行
     * @param activity
     * @param intent
     */
    void onNewIntent(Activity activity, Intent intent);
    /**
     * 在Activity的onNewIntent中执行
     * @param intent
     */
    void onNewIntent(Intent intent);

    /**
     * 在Activity的onSaveInstanceState中执行
     * @param activity
     * @param outState
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * 在Activity的onBackPressed中执行
     * @param activity
     */
    void onBackPressed(Activity activity);

    /**
     * 显示自定义用户界面, 显示服务入口悬浮按钮
     * @param activity 悬浮按钮的上下文与位置相关
     */
    void onShowFloatWidget(Activity activity);

    /**
     * 关闭服务入口悬浮按钮
     */
    void onCloseFloatWidget();

    /**
     * Registers the callback for the start of an account switch. setSwitchingAccountCallBack below
     * is the callback run after the logout that completes the switch.
     */
    void setStartSwitchingAccountCallback(IJcallBack startSwitchingAccount);

    /**
     * 用户切换账号,登出后回调初始化函数
     */
    void setSwitchingAccountCallBack(IJcallBack switchingAccount);

    /**
     * 注销，登出，退回登录界面，不清除用户信息
     */
    default void logout() {
        // The no-argument form keeps user info. Implementations only need to provide
        // logout(boolean), and this default routes to it with false.
        logout(false);
    }

    /**
     * 注销，登出，退回登录界面
     * @param isClearUserInfo 是否清除用户信息
     */
    void logout(boolean isClearUserInfo);

    /**
     * Registers the listener for logout notifications. It pairs with the two logout methods above.
     */
    void setLogoutCallback(LogoutCallback logoutCallback);
    /**
     * 在 Application 的 attachBaseContext 生命周期函数中调用
     * @param context
     * @param application
     */
    void initApplicationAttachBaseContext(Context context, Application application);

    /**
     * 在用户环境变量（如屏幕方向、语言等）更改时执行该回调函数。
     * 这里需要在 Application 的 onConfigurationChanged 生命周期函数，调用方可以根据需要在此回调方法中实现具体的业务逻辑（比如您的应用想要在用户环境变量更改时进行屏幕横、竖屏幕切换等操作）。
     * @param app
     * @param newConfig
     */
    void initApplicationOnConfigurationChanged(Application app , Configuration newConfig);
    /**
     * 当托管模拟器中运行一个或多个应用程序时，才会调用这个函数。在一般的Android手机上，这个方法是不会被调用到的。
     * @param app
     */
    void initApplicationOnTerminate(Application app);

    /**
     * This overload takes an ad-finish listener. The two-argument showStimulateAd below has none,
     * so use this one when the game must react to the end of playback.
     */
    void showStimulateAd(Activity activity, AdParams adParams, OnInnerAdPlayFinishListener onAdPlayFinishListener);

    /**
     * Returns the Activity kept as the SDK's initial context. It is typed as Activity rather than
     * Context so callers can use it to show UI.
     */
    Activity getInitContext();

    /**
     * 激励广告播放
     * @param activity
     * @param params
     */
    void showStimulateAd(Activity activity, AdParams params);

    /**
     * 检查用户vip相关
     * @param userId 游戏内用户唯一id
     * @param listener 调用结果监听器
     */
    void isVIP(String userId, com.norteria.jsdk.Model.CallbackListener<Boolean> listener);
    /**
     * 展示VIP客服窗口
     */
    void showVIPCustomerWindow(Context context);

    /**
     * 日志上报接口
     *
     * @param activity
     * @param key
     * @param params
     * @return false，系统不支持该接口；true，调用成功
     */
    boolean logReport(Activity activity, int key, HashMap<String, String> params);

    /**
     * 日志上报接口
     *
     * @param key
     * @param params
     * @return false，系统不支持该接口；true，调用成功
     */
    boolean logReport(int key, HashMap<String, String> params);

    /**
     * 用户登录完成上报接口
     *
     * @param activity
     * @param map      角色信息
     * @param callback
     */
    void updateRoleInfo(Activity activity, HashMap<String, String> map, IJcallBack callback);

    /**
     * 用于角色选择成功时传递角色数据至SDK
     *
     * @param map map键值范围：String uid; //用户id	String userName; //用户昵称	String sex; //用户性别 传 0 或 1"
     */
    @Deprecated
    void initRoleInfo(HashMap<String, Object> map);

    /**
     * All three arguments are plain Strings, so the compiler cannot catch a swap. Keep the order
     * account, deviceId, verifyCode.
     */
    void initUserInfo(String account,String deviceId,String verifyCode);

    /**
     * 在网游加载完成后主动调用此方法，进行用户实名等
     * @param activity
     * @param callback
     */
    void setRealNameCallbackListener(Activity activity, IJcallBack callback);


    /**
     *
     * @param prams 新版支付参数          用户id	userId
     *       用户名	userName
     *       区服id	serverId
     *       区服名称	serverName
     *       充值金额	money（人民币元）
     *       角色id	roleId
     *       角色名称	roleName
     *       角色等级	roleLevel
     *       透传参数	extension
     *       游戏包名	packageName
     *
     *    新增支付回调参数
     *    角色vip等级	roleVipLevel
     *    应用名称	appName
     *    标的物id	props_id
     *    标的物名称	props_name
     *    货币名称	currency_name
     *    应用类型（应用宝要传1000未来游戏，或者1100 应用）	app_type
     *    订单总金额	total_money(人民币元)
     */
    void onPay(Activity activity, HashMap<String, Object> prams, IJcallBack callback);


    /**
     *
     * @param action 1.打开用户中心 2.打开礼券列表 3.打开礼包领取列表
     */
    void invokeAction(Activity activity, int action, Bundle params,IJcallBack callback);

    /**
     * 防沉迷检查相关
     * @param code
     * @param callback
     */
    void showTrigAntiIndulgence(Activity activity, int code, IJcallBack callback);

    /**
     * 申请注销账号
     */
    void cancellationAccount(RoleMessage task, CallbackListener<CodeMsg> callback);

    /**
     * 获取SDK的配置信息
     */
    void getSDKInfo(SDKInfoCallback callback);

    /**
     * 初始化Bugly日志上报
     * @param application
     */
    void initBuglyReport(Application application);
    /**
     * 初始化Bugly日志上报
     * @param context
     */
    void initBuglyReport(Context context);

    /**
     * 重写返回键
     */
    void onBackGameEntranceBefore();

    /**
     * 获取设备ID
     */
    void getDeviceId(Context context, IJcallBack callback);

    /**
     * 切换账号
     * @param activity 初始上下文
     */
    void switchingAccount(Activity activity);

    /**
     * 设置打开支付页面监听回调
     */
    void setOpenGamePayPageListener(OpenGamePayPageListener openGamePayPageListener);

}
