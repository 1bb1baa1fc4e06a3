/*
 * Adapts the game-facing platform interface to an SDK factory that a subclass supplies through
 * getInstance(). Calls from the game are translated into the SDK's own types and forwarded: pay
 * info, role message, report kind and ad request. Results coming back are translated the other
 * way, with enum values remapped and auth data packed into a token string before the game's
 * listener is invoked. Most overrides run the superclass version first and then forward, so the
 * base interface and the SDK both see each event. Callback setters only register a translator on
 * the factory, and that translator runs whenever the factory reports a result.
 */
package com.torritor.jh.platform.sy.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torritor.jh.sdk.core.JhGlobalUtils;
import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JHSdkInfo;
import com.torritor.jh.sdk.core.entity.JhAuthInfo;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.JhPayResult;
import com.torritor.jh.sdk.core.entity.JhResult;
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
import com.torritor.jh.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.model.PreloadCallback;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayOnReloadListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResult;

import java.math.BigDecimal;

/**
 * Subclasses only provide getInstance(). Every other override here forwards to the object it
 * returns, and that object is fetched again on each call rather than cached in a field.
 */
public abstract class SyChannelPlatform extends AbstractPlatformInterface {
    /**
     * Log tag used by the init success message, which is the only log call in this class.
     */
    public static final String TAG = "jh-platform-wx";

    /**
     * Must not return null, because every forwarding method dereferences the result at once and a
     * null would throw NullPointerException on the first call.
     */
    public abstract SdkFactory getInstance() ;


    /**
     * Returns the superclass value unchanged; the SDK factory is not consulted for debug settings.
     */
    @Override
    public DebugConfig getDebugConfig() {
        return super.getDebugConfig();
    }

    /**
     * 初始化Application
     *
     * @param application 主包Application
     */
    @Override
    public void initApplicationOnCreate(Application application) {
        // Application-level setup, separate from the Activity-level init below, which takes a
        // config and a completion callback.
        getInstance().init(application);
    }

    @Override
    public void showSplashView(Activity activity, SplashFinish finish) {
        // finish::finish adapts the game's SplashFinish to the factory's callback type, so the
        // game is told when the SDK's splash ends.
        getInstance().showSplashView(activity, finish::finish);
    }

    /**
     * 初始化sdk
     *
     * @param activity 主包activity
     * @param initCallback 初始化结果回调
     */
    @Override
    public void init(Activity activity, JhInitConfig config, InitCallback initCallback) {
        // Debug is forced off before init, whatever the game's debug config says.
        getInstance().setDebug(false);
        // Only the show-splash flag is carried over from JhInitConfig; no other config field
        // reaches the SDK here.
        SyInitConfig syInitConfig=new SyInitConfig().setShowSplash(config.isShowSplash());
        // initCallback fires only from the SDK's completion lambda. There is no failure branch, so
        // if the SDK never calls back, the game never hears that init finished.
        getInstance().init(activity, syInitConfig, () -> {
            Log.d(TAG, "init: 初始化成功");
            initCallback.initFinish();
        });
    }

    /**
     * 登录回调
     *
     * @param loginCallback
     */
    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        // Each SDK login result is converted to a JhResult and, when auth data is present, to a
        // JhAuthInfo. It is then passed on with the message and real-name flag unchanged.
        getInstance().setLoginCallback((Result result, AuthInfo authInfo, String msg, boolean isExitRealName) -> {
            JhAuthInfo jhAuthInfo = null;
            JhResult jhResult = JhResult.UNKNOWN;
            // Switching on a null result would throw NullPointerException. NONE and any value not
            // listed leave the default UNKNOWN.
            switch (result) {
                case SUCCESS:
                    jhResult = JhResult.SUCCESS;
                    break;
                case FAILURE:
                    jhResult = JhResult.FAILURE;
                    break;
                case CANCEL:
                    jhResult = JhResult.CANCEL;
                    break;
                case NONE:
                    jhResult = JhResult.UNKNOWN;
                default:
                    break;
            }
            // When authInfo is null, the game receives a null JhAuthInfo alongside the mapped
            // result.
            if (null != authInfo) {
                String authorizeCode = authInfo.getAuthorizeCode();
                // The token joins platform id, authorize code and app key with the _jsdk_
                // separator. For platform id 12, code abc and app key k9 it becomes
                // 12_jsdk_abc_jsdk_k9.
                String token = JhGlobalUtils
                        .single().getParams().getPlatformId() + "_jsdk_" + authorizeCode + "_jsdk_" + SyGlobalUtils.syUtil().appKey();
                jhAuthInfo = new JhAuthInfo(token, authInfo.getUserId(), authInfo.getUserName());
                // The app key is stored both as ext info and as app key, and the SDK access token
                // is kept apart from the composed token.
                jhAuthInfo.setExtInfo(SyGlobalUtils.syUtil().appKey());
                jhAuthInfo.setAppKey(SyGlobalUtils.syUtil().appKey());
                jhAuthInfo.setAccessToken(authInfo.getAccessToken());
            }
            loginCallback.loginResult(jhResult, jhAuthInfo, msg, isExitRealName);
        });
    }

    /**
     * 登录请求
     *
     * @param activity
     */
    @Override
    public void login(Activity activity) {
        getInstance().login(activity);
    }

    /**
     * 初始化用户信息
     *  @param activity  当前Activity
     * @param openId    openId
     * @param username  用户名
     * @param token     登录的token
     */
    @Override
    public void initUserInfo(Activity activity, String openId, String username, String token) {
        super.initUserInfo(activity, openId, username, token);
        // The superclass records the user first, then the factory receives the same three values;
        // the activity is not passed to the SDK.
        getInstance().initUserInfo(openId, username, token);
    }

    /**
     * 支付
     *
     * @param activity   当前Activity
     * @param payParams  支付参数
     * @param mListener 支付结果的回调
     */
    @Override
    public void pay(Activity activity, PayParams payParams, PayResultListener mListener) {
        // Builds the SDK's PayInfo field by field from PayParams, copying each value as is except
        // the amount.
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(payParams.getOrderId());
        payInfo.setRoleId(payParams.getRoleId());
        payInfo.setRoleName(payParams.getRoleName());
        payInfo.setServerId(payParams.getServerId());
        payInfo.setProductId(payParams.getProductId());
        payInfo.setProductName(payParams.getProductName());
        payInfo.setNotifyUrl(payParams.getNotifyUrl());
        payInfo.setRate(payParams.getRate());
        payInfo.setPayInfo(payParams.getPayInfo());
        // longValue() drops any fractional part before conversion, so an amount of 6.5 reaches the
        // SDK as 6. A null amount throws NullPointerException before pay is called.
        payInfo.setAmount(BigDecimal.valueOf(payParams.getAmount().longValue()));
        payInfo.setExtra(payParams.getExtension());
        getInstance().pay(activity, payInfo, (PayResult result, String msg) -> {
            JhPayResult jhResult = JhPayResult.NONE;
            // FAILURE and NONE both become FAILURE here, whereas login maps NONE to UNKNOWN. Any
            // value not listed leaves JhPayResult.NONE, and a null result throws.
            switch (result) {
                case SUCCESS:
                    jhResult = JhPayResult.SUCCESS;
                    break;
                case FAILURE:
                case NONE:
                    jhResult = JhPayResult.FAILURE;
                    break;
                case CANCEL:
                    jhResult = JhPayResult.CANCEL;
                    break;
            }
            mListener.finish(jhResult, msg);
        });

    }

    /**
     * 登出请求
     *
     * @param clearToken
     */
    @Override
    public void logout(boolean clearToken) {
        // The second argument is fixed to false, so the game controls only clearToken.
        getInstance().logout(clearToken, false);
    }

    /**
     * 切换登录回调
     *
     * @param switchAccountListener
     */
    @Override
    public void setSwitchingAccountListener(SwitchAccountListener switchAccountListener) {
        // The superclass keeps the listener, and the SDK gets an adapter whose callback calls
        // switchAccountYes on it.
        super.setSwitchingAccountListener(switchAccountListener);
        getInstance().setSwitchAccountCallback(switchAccountListener::switchAccountYes);
    }

    /**
     * 登出回调
     *
     * @param logoutListener
     */
    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        super.setLogoutListener(logoutListener);
        // Same pattern as the switch-account setter: the superclass stores the listener, and the
        // SDK's logout callback is routed to logoutListener.logout.
        getInstance().setLogoutCallback(logoutListener::logout);
    }

    /**
     * 切换登录
     *
     * @param activity
     */
    @Override
    public void switchingAccount(Activity activity) {
        super.switchingAccount(activity);
        // The superclass handles the request first, then the SDK performs its own account switch
        // for the activity.
        getInstance().switchAccount(activity);
    }

    /**
     * 显示悬浮框
     *
     * @param activity
     */
    @Override
    public void onShowFloatWidget(Activity activity) {
        super.onShowFloatWidget(activity);
        // The superclass handling runs before the SDK's popup is shown, and the reverse pairing
        // happens in onCloseFloatWidget.
        getInstance().floatPopupShow(activity);
    }

    /**
     * 关闭悬浮框
     */
    @Override
    public void onCloseFloatWidget() {
        super.onCloseFloatWidget();
        getInstance().floatPopupDismiss();
    }

    /**
     * 统计上报
     *
     * @param report
     */
    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        super.reportedData(report, roleMessage);
        // Starts as SELECT_SERVER_PAGE, but every listed case overwrites it. Any other report kind
        // reaches default and returns, so the superclass has seen the report but nothing is sent
        // to the SDK.
        com.torritor.sy.sdk.core.entity.Report syReport = com.torritor.sy.sdk.core.entity.Report.SELECT_SERVER_PAGE;
        switch (report) {
            case UPGRADE_POWER:
                syReport = com.torritor.sy.sdk.core.entity.Report.UPGRADE_POWER;
                break;
            case ENTER_GAME:
                syReport = com.torritor.sy.sdk.core.entity.Report.ENTER_GAME;
                break;
            case CREATE_ROLE:
                syReport = com.torritor.sy.sdk.core.entity.Report.CREATE_ROLE;
                break;
            case CREATE_ROLE_PAGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.CREATE_ROLE_PAGE;
                break;
            case SELECT_SERVER_PAGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.SELECT_SERVER_PAGE;
                break;
            case UPGRADE_LEVEL:
                syReport = com.torritor.sy.sdk.core.entity.Report.UPGRADE_LEVEL;
                break;
            case TOTAL_RECHARGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.TOTAL_RECHARGE;
                break;
            default:
                return;
        }
        // Copies seventeen role fields into the SDK's RoleMessage, so roleMessage must not be
        // null.
        getInstance().reportedData(syReport, new com.torritor.sy.sdk.core.entity.RoleMessage()
                .setAppKey(roleMessage.getAppKey())
                .setUserId(roleMessage.getUserId())
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild())
                .setMoney(roleMessage.getMoney())
                .setBattlePower(roleMessage.getBattlePower())
                .setProfessionId(roleMessage.getProfessionId())
                .setProfessionName(roleMessage.getProfessionName())
                .setTotalRecharge(roleMessage.getTotalRecharge())
                .setAccessToken(roleMessage.getAccessToken())
                .setVipLevel(roleMessage.getVipLevel())
                .setServerCreatedTime(roleMessage.getServerCreatedTime())
                .setTurnLevel(roleMessage.getTurnLevel()));
    }

    /**
     * 查看是否VIP用户
     *
     * @param booleanCallbackListener
     */
    @Override
    public void isVIP(CallbackListener<Boolean> booleanCallbackListener) {
        super.isVIP(booleanCallbackListener);
        // The SDK's boolean answer is passed straight to the listener's invoke.
        getInstance().isVIP(booleanCallbackListener::invoke);
    }

    /**
     * 打开联系客服
     *
     * @param activity
     */
    @Override
    public void showVIPCustomerWindow(Context activity) {
        super.showVIPCustomerWindow(activity);
        // The context is forwarded unchanged, so the SDK window opens from whatever Context the
        // game supplies.
        getInstance().showVIPWindows(activity);
    }

    /**
     * 获取OAID
     *
     * @param activity
     * @param requestOAIDCallback
     */
    @Override
    public void getDeviceId(Context activity, RequestOAIDCallback requestOAIDCallback) {
        super.getDeviceId(activity, requestOAIDCallback);
        // The OAID arrives through requestOAIDCallback.invoke. The context argument is used only
        // by the superclass call, since getOAID does not receive it.
        getInstance().getOAID(requestOAIDCallback::invoke);
    }

    /**
     * 获取sdk配置
     *
     * @param callback
     */
    @Override
    public void getSDKInfo(SDKInfoCallback callback) {
        // flag and msg pass through unchanged. Each time the callback fires, fourteen fields of
        // the SDK's info are copied into a new JHSdkInfo. sdkInfo is dereferenced without a check,
        // so the SDK must supply it.
        getInstance().getSDkInfo((flag, sdkInfo, msg) -> {
            JHSdkInfo jhSdkInfo = new JHSdkInfo();
            jhSdkInfo.setAndroidId(sdkInfo.getAndroidId())
                    .setChannel(sdkInfo.getChannel())
                    .setSdkVersion(sdkInfo.getSdkVersion())
                    .setOs(sdkInfo.getOs())
                    .setOaid(sdkInfo.getOaid())
                    .setDeviceType(sdkInfo.getDeviceType())
                    .setAppKey(sdkInfo.getAppKey())
                    .setGameVersion(sdkInfo.getGameVersion())
                    .setIdfa(sdkInfo.getIdfa())
                    .setIdfv(sdkInfo.getIdfv())
                    .setInIp(sdkInfo.getInIp())
                    .setImei(sdkInfo.getImei())
                    .setOsVersion(sdkInfo.getOsVersion())
                    .setNetwork(sdkInfo.getNetwork());
            // The game always receives a fresh JHSdkInfo, never the SDK's own object.
            callback.loadMsg(flag, jhSdkInfo, msg);
        });
    }

    /**
     * 注销支持
     *
     * @param roleMessage 角色消息
     * @param callback    销户回调
     */
    @Override
    public void cancellationAccount(RoleMessage roleMessage, CallbackListener<CodeMsg> callback) {
        // Copies twelve role fields. Unlike reportedData, it leaves out app key, money, battle
        // power, total recharge and turn level.
        com.torritor.sy.sdk.core.entity.RoleMessage role = new com.torritor.sy.sdk.core.entity.RoleMessage();
        role
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setProfessionId(roleMessage.getProfessionId())
                .setProfessionName(roleMessage.getProfessionName())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setAccessToken(roleMessage.getAccessToken())
                .setGuild(roleMessage.getGuild())
                .setLevel(roleMessage.getLevel())
                .setServerCreatedTime(roleMessage.getServerCreatedTime())
                .setVipLevel(roleMessage.getVipLevel())
                .setUserId(roleMessage.getUserId());

        // The SDK's code and message are wrapped in a new CodeMsg for the game's listener.
        getInstance().cancellationAccount(role, (code, msg) -> {
            CodeMsg codeMsg = new CodeMsg();
            codeMsg.setCode(code);
            codeMsg.setMsg(msg);
            callback.invoke(codeMsg);
        });

    }

    /**
     * 展示激励视频
     *
     * @param activity 当前activity
     * @param params   参数
     */
    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
        super.showStimulateAd(activity, params);
        // Only six request fields reach the SDK. This overload registers no listener, so the game
        // gets no finish or reload event from it.
        getInstance().showStimulateAd(activity, new com.torritor.sy.sdk.core.entity.RequestParams()
                .setUserId(params.getUserId())
                .setRoleId(params.getRoleId())
                .setRoleName(params.getRoleName())
                .setServerId(params.getServerId())
                .setServerName(params.getServerName())
                .setAdCodeId(params.getAdCodeId()));
    }

    /**
     * 展示激励视频
     *
     * @param activity            当前activity
     * @param params              参数
     * @param playFinishListener
     */
    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener playFinishListener) {
        super.showStimulateAd(activity, params, playFinishListener);
        // Same six request fields as the overload above, plus a listener that relays reload and
        // finish events to the game.
        getInstance().showStimulateAd(activity, new com.torritor.sy.sdk.core.entity.RequestParams()
                .setUserId(params.getUserId())
                .setRoleId(params.getRoleId())
                .setRoleName(params.getRoleName())
                .setServerId(params.getServerId())
                .setServerName(params.getServerName())
                .setAdCodeId(params.getAdCodeId()), new OnInnerAdPlayOnReloadListener() {
            @Override
            public void reload(PreloadCallback preloadCallback) {
                // The game's reload is called only when preload succeeded; on a failed preload the
                // game's listener is not called.
                if(preloadCallback.isPreloadSuccess()){
                    // Wraps the SDK's preload callback in the game's type. isPreloadSuccess asks
                    // the SDK object again rather than caching the earlier answer, and show
                    // delegates to it.
                    playFinishListener.reload(new com.torritor.jh.sdk.core.listener.PreloadCallback() {
                        @Override
                        public boolean isPreloadSuccess() {
                            return preloadCallback.isPreloadSuccess();
                        }

                        @Override
                        public void show() {
                            preloadCallback.show();
                        }
                    });
                }
            }


            @Override
            public void playFinish() {
                // Play completion is relayed directly, with no check on the preload state.
                playFinishListener.playFinish();
            }
        });
    }

    /**
     * 退出游戏前Activity
     *
     * @param activity        当前Activity
     * @param jhExitCallback 退出操作事件回调
     */
    @Override
    public void exitApp(Activity activity, JhExitCallback jhExitCallback) {
        super.exitApp(activity, jhExitCallback);
        // The SDK reports EXIT or CANCEL, and any other value stays NONE. exitResult is called for
        // every event the SDK delivers.
        getInstance().exitAppForResult(activity, exitEvent -> {
            JhExitCallback.ExitEvent event = JhExitCallback.ExitEvent.NONE;
            switch (exitEvent){
                case EXIT:
                    event= JhExitCallback.ExitEvent.EXIT;
                    break;
                case CANCEL:
                    event= JhExitCallback.ExitEvent.CANCEL;
                    break;
            }
            jhExitCallback.exitResult(event);
        });

    }

    /**
     * 所有activity的公共方法
     *
     * @param activity           当前activity
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Lifecycle hooks run the superclass first and then the SDK, so the base interface handles
        // each event before the SDK does.
        super.onCreate(activity, savedInstanceState);
        getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes pass to the SDK unchanged after the superclass has handled
        // them.
        super.onActivityResult(activity, requestCode, resultCode, data);
        getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Permission arrays are handed on as received, with no filtering of requestCode.
        getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // Only the superclass sees the saved state; the SDK factory is not told.
        super.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        // Configuration changes follow the same superclass-then-SDK order as the other lifecycle
        // hooks.
        getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        // Back presses reach both the superclass and the SDK; neither result is used to stop the
        // other.
        getInstance().onBackPressed(activity);
    }
}
