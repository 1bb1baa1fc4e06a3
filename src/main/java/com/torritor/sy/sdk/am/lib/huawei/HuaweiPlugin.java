/*
 * Connects the app-market plugin base to the HMS game, account, IAP and app-update SDKs. init runs
 * the JOS client init once and then checks for an app update. login opens the account sign-in
 * screen, fetches the game player, has the backend verify it, reports success, and then replays
 * unfinished purchases. pay first checks the IAP environment, then takes one of two paths: a
 * price-based request (no-PMS) or a preconfigured product id. Sign-in, checkout and agreement
 * results come back through onActivityResult and are routed by request code to the inner Login and
 * Pay objects. The activity stored by init and the single listener held by Pay are shared by all
 * of these flows.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.fun.pay.PayResult;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.plugin.am.AbstractAppMarketFactory;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HuaweiPlugin extends AbstractAppMarketFactory {
    /**
     * Log tag used by almost every log call here; payResult's null-data message and the
     * market-install callback use their own tags.
     */
    public static final String TAG = "sy-am-huawei";
    /**
     * 调试开关：订单检查失败时，消耗透传参数为 appKey 的特殊订单，设置为 true
     */
    public static final String PAY_ORDER_AUTO_SEND_DEBUG = "SY_HUAWEI_PAY_ERROR_ORDER_SEND_DEBUG";
    /**
     * 是否使用非PMS支付，设置为 true
     */
    public static final String SUPPORT_NO_PMS_PAY = "SY_HUAWEI_SUPPORT_NO_PMS_PAY";
    /**
     * 是否使用服务端支付模式，设置为 true
     */
    public static final String SUPPORT_SERVER_PAY_CALLBACK = "SY_HUAWEI_SUPPORT_SERVER_PAY_CALLBACK";
    /**
     * 华为CPID
     */
    private static final String HUAWEI_CP_ID = "HUAWEI_CPID";
    /**
     * Meta-data key for the app id. Both init and thirdAppId read it, and the value goes to the
     * backend oauth check as the app id.
     */
    private static final String HUAWEI_APP_ID = "HUAWEI_APPID";
    private static final int HUAWEI_PAY_TYPE = 0;
    /**
     * 登录Intent请求代码
     */
    private static final int SIGN_IN_INTENT = 1212;
    /**
     * 支付Intent请求代码
     */
    private static final int PAY_KEY = 6666;
    /**
     * Request code used only when submitPayDIY opens the IAP agreement screen; its result reaches
     * Pay.accessProtocolResult through onActivityResult.
     */
    private static final int ACCESS_PROTOCOL = 8888;
    /**
     * 华为初始化只需要一次
     */
    private volatile boolean init = false;
    /**
     * Single instance that handles both the ActUtil sign-in callback and sign-in results that
     * arrive through onActivityResult.
     */
    private final Login login = new Login();
    /**
     * Single instance that keeps state across asynchronous callbacks: the current pay listener and
     * the last no-PMS request.
     */
    private final Pay pay = new Pay();
    /**
     * Set in init. Most SDK calls in Login and Pay use this activity rather than the one passed to
     * the public method, so init has to run first.
     */
    private Activity activity;
    private String huaweiCpId;
    private String huaweiAppId;
    /**
     * Notified by huaweiInit the first time the SDK init succeeds; a failed init never calls it.
     */
    private InitCallback initCallback;

    @Override
    public String getDefaultUrlParam() {
        return "?thirdPlatform=huawei6";
    }

    @Override
    public void initApplication(Application application) {
        // Hands the Application to the HMS utility at application start, before init creates any
        // client.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    @Override
    public String channelIntercept() {
        // Channel precedence is: a non-empty track id wins, then the second channel value, then
        // the base class default.
        String inviteChannel = HuaweiChannelGetter.getTrackId(application());
        String jingHChannel =
                HuaweiChannelGetter.getJingHongChannel(application(), application().getPackageName());
        if (!TextUtils.isEmpty(inviteChannel)) {
            Log.w(TAG, "trackId: " + inviteChannel);
            return inviteChannel;
        } else if (!TextUtils.isEmpty(jingHChannel)) {
            // Every literal "NULL" is rewritten, so "abcNULL" is returned as "abc#null#".
            String channel = jingHChannel.replace("NULL", "#null#");
            Log.w(TAG, "jingH: " + channel);
            return channel;
        } else {
            return super.channelIntercept();
        }
    }

    @Override
    public void init(Activity activity, InitCallback callback) {
        this.activity = activity;
        // Must be assigned before huaweiInit runs, because its success listener calls initFinish
        // on this field.
        this.initCallback = callback;
        this.huaweiAppId = activity().getMetaData(HUAWEI_APP_ID);
        this.huaweiCpId = activity().getMetaData(HUAWEI_CP_ID);

        Log.i(TAG, "HUAWEI INIT: ");
        // On success (including when init already happened) an app update check starts. On failure
        // only a toast with the mapped message is shown.
        huaweiInit(activity, new InitCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess init");
                // 成功，检查app更新
                JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new UpdateCallBack(activity));
            }

            @Override
            public void onThrow(Exception e, String msg) {
                Log.e(TAG, "onThrow: " + msg, e);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isServerCallback() {
        // True only when the meta-data is exactly "true"; a missing value defaults to "false". It
        // is reread on every call, so payResult, tradeConfirmation and supplement each check it
        // again.
        return "true".equals(activity().getMetaData(HuaweiPlugin.SUPPORT_SERVER_PAY_CALLBACK
                , "false"));
    }

    /**
     * 控制台打印
     */
    private void showLog(String text) {
        Log.i(TAG, "showLog: " + text);
    }

    /**
     * 华为初始化，只执行一次
     */
    private void huaweiInit(Activity activity, InitCallBack back) {
        // Once initialized, success is reported immediately without another SDK call, and
        // initCallback is not notified a second time.
        if (init) {
            back.onSuccess();
            return;
        }

        final AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // AppParams receives the default game auth params and an empty callback; the listeners
        // below see the outcome of the task.
        JosApps.getJosAppsClient(activity).init(new AppParams(authParams, () -> {
        })).addOnSuccessListener(v -> {
            // The flag is set only on success, so a failed init is attempted again on the next
            // login.
            init = true;
            if (initCallback != null) {
                initCallback.initFinish();
            }
            showLog("初始化成功 | init success");
            if (back != null) {
                back.onSuccess();
            }
        }).addOnFailureListener(e -> {
            e.printStackTrace();
            String msg = "";
            if (e instanceof ApiException) {
                int errCode = ((ApiException) e).getStatusCode();
                // Status 7401 gets a message asking the user to accept the protocol and restart;
                // 907135003 gets a message asking for an HMS Core update. Any other status code is
                // embedded in the text, e.g. 123 becomes "初始化失败（123）。请重新启动".
                if (errCode == 7401) {
                    showLog("has reject the protocol");
                    msg = "需要同意用户协议后才能进入游戏。请重新启动游戏";
                } else if (errCode == 907135003) {
                    msg = "请在更新 HMS Core 启动游戏";
                } else {
                    msg = "初始化失败（" + errCode + "）。请重新启动";
                }
            } else {
                msg = "初始化失败。请重新启动";
            }
            if (back != null) {
                back.onThrow(e, msg);
            }
        });
    }

    @Override
    public String thirdAppId(Context context) {
        // Ignores the given context and reads the same meta-data value that init stored.
        return activity().getMetaData(HUAWEI_APP_ID);
    }

    @Override
    public void logout(boolean clearToken) {
    }

    /**
     * 华为登录：未初始化时先初始化，并让用户重新登录 <br/>
     * <p>登录成功后检查补单。</p>
     */
    @Override
    public boolean login(Activity currentActivity, LoginType loginType, AppMarketLoginCallback callback) {
        // 是否已初始化
        if (!init) {
            // Uninitialized path: init is retried with the stored activity and no sign-in screen
            // opens. The login callback gets CANCEL on success, so the user logs in again, or
            // FAILURE carrying the mapped message.
            huaweiInit(this.activity, new InitCallBack() {
                @Override
                public void onSuccess() {
                    Toast.makeText(HuaweiPlugin.this.activity, "初始化成功，请重新登录", Toast.LENGTH_SHORT).show();
                    AmLoginInfo info = new AmLoginInfo(null);
                    getLoginCallback().done(LoginResult.CANCEL,
                            info.setErrorMsg("初始化成功，请重新登录"));
                }

                @Override
                public void onThrow(Exception e, String msg) {
                    Log.d(TAG, "login onThrow: cache " + msg);
                    AmLoginInfo info = new AmLoginInfo(null);
                    getLoginCallback().done(LoginResult.FAILURE,
                            info.setErrorMsg(msg));
                }
            });
            // The current activity is finished right away, while the init task is still pending.
            if (currentActivity != null) {
                try {
                    currentActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Requests the default account params with an ID token, unlike the game params used
            // for init.
            AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setIdToken().createParams();
            Intent intent = AccountAuthManager.getService(activity, authParams).getSignInIntent();
            // ActUtil delivers the result to handleSignInResult; onActivityResult also routes
            // SIGN_IN_INTENT there, so both entry paths share one handler.
            ActUtil.startActivityForResult(currentActivity, intent, login::handleSignInResult);
        }
        // Always returns false; the real outcome is reported only through getLoginCallback.
        return false;
    }

    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
    }

    /**
     * 根据配置选择非PMS支付或PMS支付，透传参数中带上orderSn<br/>
     */
    @Override
    public void pay(Activity activity, final ThirdPayInfo payInfo, ThirdPayResultListener listener) {
        // Each call replaces the single listener held by pay, so results of any payment still
        // pending also reach this new listener.
        this.pay.setPayCallback(listener);
        final Map map = new HashMap();
        // The developer payload carries only the order number as JSON, e.g. {"orderSn":"A1"};
        // tradeConfirmation reads this key back to confirm the order.
        map.put("orderSn", payInfo.getOrderSn());

        // The no-PMS path is chosen only when the meta-data value is exactly "true".
        if ("true".equals(utilFactory.activity().getMetaData(SUPPORT_NO_PMS_PAY,
                "false"))) {
            Log.d(TAG, "pay: 使用非PMS方式支付");
            String orderSn = payInfo.getOrderSn();
            String uid = payInfo.getUid();
            // The total fee in cents becomes yuan with two decimals: 650 gives 6.5 and then
            // "6.50". longValue drops any fractional part before the division.
            double ct = payInfo.getTotalFee().longValue() / 100.0;
            String amount = String.format(Locale.CHINA, "%.2f"
                    , ct
            );
            String goodsName = payInfo.getProduct();

            // Consumable, priced in CNY, with the order number as the product id so the IAP record
            // matches the backend order.
            PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
            // priceType:0 -- 消耗型商品
            req.setPriceType(0);
            // 货币类型
            req.setCurrency("CNY");
            // 透传参数
            req.setDeveloperPayload(gson().toJson(map));
            req.setSdkChannel("1");

            // 商品名称
            req.setProductName(goodsName);
            // 商品价格
            req.setAmount(amount);
            // 商户订单，这里方便查询，和sy服务器一致
            req.setProductId(orderSn);
            // 服务目录，固定 X6
            req.setServiceCatalog("X6");
            // 国家码
            req.setCountry("CN");

            // Uses the stored activity, not the activity parameter; the request is kept in pay for
            // a retry after the agreement screen.
            pay.payForNoPms(this.activity, req);
        } else {
            // PMS path: the product id must already be configured, and its price comes from that
            // configuration rather than from the total fee.
            PurchaseIntentReq req = new PurchaseIntentReq();
            // 商品的唯一标识
            req.setProductId(payInfo.getProductId());
            req.setPriceType(0);
            req.setDeveloperPayload(gson().toJson(map));
            Log.d(TAG, String.format("pay: 提交支付 %s %s %s",
                    payInfo.getProductId(), payInfo.getTotalFee().intValue(), payInfo.getOrderSn()));
            // Runs the environment check, then the product lookup, then checkout, each step only
            // after the previous one succeeds.
            pay.payForPms(this.activity, req);
        }
    }

    /**
     * @param requestCode 请求代号
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The base class sees every result before the request-code routing below.
        super.onActivityResult(activity, requestCode, resultCode, data);

        // SIGN_IN_INTENT can also come from checkSupport when the account is not logged in, so
        // that result is handled as a login, not a payment.
        if (SIGN_IN_INTENT == requestCode) {
            // 华为登录
            this.login.handleSignInResult(resultCode, data);
        } else if (PAY_KEY == requestCode) {
            // 华为支付
            if (data != null) {
                int returnCode = data.getIntExtra("returnCode", 1);
                // Checkout results from both pay modes arrive here under PAY_KEY, and payResult
                // parses them.
                pay.payResult(activity, data);
            }
        } else if (ACCESS_PROTOCOL == requestCode) {
            // 支付协议同意
            if (data != null) {
                // Agreement result; on acceptance accessProtocolResult resubmits the stored no-PMS
                // request.
                pay.accessProtocolResult(data);
            }
        } else {
            Log.e(TAG, "unknown requestCode in onActivityResult");
        }
    }


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The floating window is shown on every resume and hidden again in onPause.
        Games.getBuoyClient(activity).showFloatWindow();
        Log.d(TAG, "onResume: showFloatWindow");
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Games.getBuoyClient(activity).hideFloatWindow();
        Log.d(TAG, "onPause: hideFloatWindow");
    }

    /**
     * 华为补单流程<br/>
     */
    private void supplement(Activity activity) {
        // Called after a successful login and after payment results that indicate an unfinished
        // order.
        pay.supplement(activity);
    }

    @Override
    public boolean exitApp(Activity activity, AmExitAppCallback callback) {
        return false;
    }

    @Override
    public long initLazyWaitTimeOut() {
        return 0;
    }

    /**
     * 华为登录
     */
    private class Login {

        /**
         * resultCode is the activity result code. 2002 shows a toast and then CANCEL; 7021 gives
         * CANCEL with no info. Any other code parses the returned intent.
         */
        public void handleSignInResult(final int resultCode, Intent data) {
            // 处理返回码
            switch (resultCode) {
                case 2002:
                    // 未实名
                    Toast.makeText(activity, "请先实名", Toast.LENGTH_SHORT).show();
                    getLoginCallback().done(LoginResult.CANCEL, null);
                    break;

                case 7021:
                    getLoginCallback().done(LoginResult.CANCEL, null);
                    break;

                default:
                    if (null == data) {
                        Log.i(TAG, "signIn inetnt is null");
                        // A missing intent is reported as FAILURE with no info object.
                        getLoginCallback().done(LoginResult.FAILURE, null);
                        return;
                    }

                    // huawei登录
                    Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                    // A successful sign-in alone does not report SUCCESS; that waits for the
                    // player fetch and the backend check.
                    if (authAccountTask.isSuccessful()) {
                        //在登录成功的情况下，可以通过下面的代码和游戏对应的登录接口都显示帮助按钮
                        Games.getBuoyClient(activity).showFloatWindow();
                        Log.d(TAG, "handleSignInResult: 登录成功，显示悬浮球");
                        // 华为登录成功
                        loginSuccessGetGamePlayerInvoke();
                    } else {
                        // The error text combines status code and message in the form "sign in
                        // failed : (code)message".
                        ApiException exception = (ApiException) authAccountTask.getException();
                        String errMsg = String.format(Locale.CHINA, "sign in failed : (%d)%s",
                                exception.getStatusCode(), exception.getMessage());
                        Log.e(TAG, errMsg);
                        AmLoginInfo info = new AmLoginInfo(null);
                        getLoginCallback().done(LoginResult.FAILURE,
                                info.setErrorMsg(errMsg));
                    }
                    break;
            }
        }

        /**
         * 华为登录成功后，获取华为游戏玩家信息
         */
        public void loginSuccessGetGamePlayerInvoke() {
            // play登录
            Task<Player> playerTask = Games.getPlayersClient(activity)
                    .getGamePlayer(true);
            // Success leads to the backend check; a failed player fetch logs the status code when
            // available and reports FAILURE.
            playerTask.addOnSuccessListener(
                    player -> {
                        // 获取huawei信息成功，交给服务器检查
                        huaweiAccountCheck(player, () -> {
                            // huawei账号最终信息检查成功，回调给游戏
                            Log.d(TAG, "handleSignInResult: huawei" + player.getOpenId());
                            // The market account id is "huawei" followed by the open id, e.g. open
                            // id "abc" gives "huaweiabc".
                            getLoginCallback().done(LoginResult.SUCCESS,
                                    new AmLoginInfo("huawei" + player.getOpenId()));
                            // Unfinished purchases are replayed only after SUCCESS has been
                            // reported to the login callback.
                            supplement(activity);
                        });
                    })
                    .addOnFailureListener(
                            e -> {
                                if (e instanceof ApiException) {
                                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                                    showLog(result);
                                }
                                getLoginCallback().done(LoginResult.FAILURE, null);
                            });
        }

        /**
         * 游戏服务器检查华为账号<br/>
         */
        private void huaweiAccountCheck(Player player, LoginCheckListener listener) {
            // 最终检查huawei账号
            String openId = player.getOpenId();
            // All signed player fields, plus the app id from init and the app key, go to the
            // backend oauth check.
            String openIdSign = player.getOpenIdSign();
            String playerId = player.getPlayerId();
            String signTs = player.getSignTs();
            int level = player.getLevel();
            String playerSign = player.getPlayerSign();
            String appKey = base().appKey();
            Api.get().oauth(huaweiAppId, signTs, playerId, level, playerSign, appKey,
                    openId, openIdSign).enqueue(new EntityCallback<SyResp<String>>() {
                @Override
                public void onResponse(SyResp<String> resp) throws Exception {
                    Log.d(TAG, "onResponse: " + gson().toJson(resp));
                    // Only ret 1 counts as verified; any other value shows the server message and
                    // reports FAILURE.
                    if (1 == resp.getRet()) {
                        // 检查结束了
                        listener.success();
                    } else {
                        // The toast and the FAILURE callback are posted through MAIN_HANDLER
                        // rather than run on the response callback.
                        MAIN_HANDLER.post(() -> {
                            Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                            AmLoginInfo info = new AmLoginInfo("");
                            getLoginCallback().done(LoginResult.FAILURE,
                                    info.setErrorMsg(resp.getMsg()));
                        });
                    }
                }

                @Override
                public void onFailure(Call<SyResp<String>> call, Throwable throwable) {
                    // The base handling runs first, then the toast and FAILURE carry the
                    // throwable's message.
                    super.onFailure(call, throwable);
                    MAIN_HANDLER.post(() -> {
                        Toast.makeText(activity,
                                "发生错误,错误详情:" + throwable.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        AmLoginInfo info = new AmLoginInfo("");
                        getLoginCallback().done(LoginResult.FAILURE,
                                info.setErrorMsg(throwable.getMessage()));
                    });
                }
            });
        }
    }

    /**
     * Continuation that runs only when the backend oauth check returns ret 1.
     */
    public interface LoginCheckListener {
        void success();
    }

    /**
     * 支付
     */
    private class Pay {
        /**
         * 非pms的模式需要
         */
        private PurchaseIntentWithPriceReq req;

        {
            // Installs a no-op listener so results reported before the first setPayCallback do not
            // dereference null. The field declaration below has no initializer, so it does not
            // overwrite this value.
            payCallback = (state, message) -> {
                // nothing
            };
        }

        private ThirdPayResultListener payCallback;

        void setPayCallback(ThirdPayResultListener payCallback) {
            this.payCallback = payCallback;
        }


        /**
         * 非PMS支付：按金额直接下单，商品无需提前配置<br/>
         */
        void payForNoPms(Activity activity, PurchaseIntentWithPriceReq req) {
            // Kept so accessProtocolResult can resend the same request after the user accepts the
            // IAP agreement.
            this.req = req;
            // 其他方式调用支付方法
            checkSupport(() -> submitPayDIY(activity, req));
        }

        /**
         * PMS支付：商品需要提前配置<br/>
         *
         * @param activity 上下文
         * @param req      支付参数
         */
        void payForPms(Activity activity, PurchaseIntentReq req) {
            // Any failure in the environment check or the product lookup ends the chain with
            // FAILURE, and checkout is never created.
            checkSupport(() -> checkProductExist(activity, req.getProductId(),
                    v -> submitPayForPms(activity, req)));
        }

        /**
         * 检查支付环境
         * <p>
         * 华为：检查账户，是否拥有支付权限
         */
        void checkSupport(CallbackListener listener) {
            // Uses the stored activity. The listener runs on any successful result, whatever its
            // return code.
            IapClient mClient = Iap.getIapClient(activity);
            Task<IsEnvReadyResult> task = mClient.isEnvReady(true);
            task.addOnSuccessListener(result -> {
                        result.getReturnCode();
                        Log.d(TAG, "IsEnvReadyResult onSuccess: " + gson().toJson(result));
                        listener.call();
                    })
                    .addOnFailureListener(
                            e -> {
                                Log.e(TAG, "onFailure: ", e);
                                e.printStackTrace();
                                if (e instanceof IapApiException) {
                                    IapApiException apiException = (IapApiException) e;
                                    Status status = apiException.getStatus();
                                    // For a not-logged-in status with a resolution, the account
                                    // sign-in screen opens under SIGN_IN_INTENT, so its result
                                    // goes to the login handler and the payment is not resumed.
                                    // FAILURE is still reported below.
                                    if (status.getStatusCode() == 60050) {
                                        // 未登录帐号
                                        Log.w(TAG, "checkSupport: 未登录帐号", e);
                                        if (status.hasResolution()) {
                                            try {
                                                // 当任务返回结果中存在Resolution属性时，调用StartResolutionForResult接口引导用户完成后续操作。
                                                // 登录结果在onActivityResult中按登录处理
                                                status.startResolutionForResult(activity, SIGN_IN_INTENT);
                                            } catch (IntentSender.SendIntentException exp) {
                                                Log.w(TAG, "checkSupport: 启动登录异常", exp);
                                            }
                                        }
                                    } else if (status.getStatusCode() == 60054) {
                                        Log.w(TAG, "checkSupport: 用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中", e);
                                        // 用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中。
                                    }
                                } else {
                                    e.printStackTrace();
                                }
                                // Every environment failure ends here, including after the sign-in
                                // screen was launched.
                                payCallback.result(PayResult.FAILURE, "支付环境异常：" + e.getMessage());
                            });
        }

        /**
         * diy支付
         */
        void submitPayDIY(Activity activity, PurchaseIntentWithPriceReq req) {
            Log.d(TAG, "submitPayDIY: 发起支付");
            // The purchase intent's payment data and signature are checked by the backend first;
            // the checkout screen opens only if checkSign calls back.
            Iap.getIapClient(activity)
                    .createPurchaseIntentWithPrice(req)
                    .addOnSuccessListener(v -> checkSign(v.getPaymentData(), v.getPaymentSignature(), () -> {
                        Status status = v.getStatus();
                        if (status.hasResolution()) {
                            try {
                                // 在Activity.onActivityResult()中通过PAY_KEY接收支付结果
                                status.startResolutionForResult(activity, PAY_KEY);
                            } catch (IntentSender.SendIntentException exp) {
                                payCallback.result(PayResult.FAILURE, "启动支付异常：" + exp.getMessage());
                            }
                        }
                    }))
                    .addOnFailureListener(e -> {
                        e.printStackTrace();
                        if (e instanceof IapApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            int returnCode = iapApiException.getStatusCode();
                            // 60055 opens the agreement screen and returns early, so no FAILURE is
                            // sent while the user decides. If that launch throws, it falls through
                            // to FAILURE like the other codes.
                            switch (returnCode) {
                                case 60050:
                                    // 未登录
                                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                                    break;
                                case 60051:
                                    // 该产品已拥有
                                    Toast.makeText(activity, "您已拥有该商品", Toast.LENGTH_SHORT).show();
                                    break;
                                case 60055:
                                    // 用户没有签署协议
                                    // 通过Iap 的getStatus可以获取到Resolution对象，需要调用StartResolutionForResult（）在UI上显示华为IAP的协议
                                    Log.d(TAG, "submitPayDIY: 用户您不同意付款协议");
                                    try {
                                        ((IapApiException) e).getStatus()
                                                .startResolutionForResult(activity, ACCESS_PROTOCOL);
                                        // 同意协议后在accessProtocolResult中重新支付
                                        return;
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                    break;
                                default:
                                    Toast.makeText(activity, "支付位置错误：" + returnCode, Toast.LENGTH_SHORT).show();
                                    Log.e(TAG, "submitPayDIY: " + e.getMessage(), e);
                                    break;
                            }
                        } else {
                            Log.e(TAG, "submitPayDIY other throw: " + e.getMessage(), e);
                        }
                        // Reached for every failure except a successfully launched agreement
                        // screen.
                        payCallback.result(PayResult.FAILURE, "支付失败：" + e.getMessage());
                    });
        }

        /**
         * 将签名丢给服务器，验证签名
         */
        void checkSign(String paymentData, String paymentSignature, CallbackListener listener) {
            // Sends payment data, signature and app key. Only ret 1 calls the listener; other
            // values throw SyException with the server message instead.
            Api.get().payCheck(paymentData, paymentSignature, base().appKey()).enqueue(
                    new EntityCallback<SyResp<String>>() {
                        @Override
                        public void onResponse(SyResp<String> resp) throws Exception {
                            Log.d(TAG, "onResponse pay: " + gson().toJson(resp));
                            if (1 != resp.getRet()) {
                                throw new SyException("支付异常:" + resp.getMsg());
                            } else {
                                Log.d(TAG, "服务器支付验证通过");
                                listener.call();
                            }
                        }

                        @Override
                        public void onFailure(Call<SyResp<String>> call, Throwable t) {
                            super.onFailure(call, t);
                            // A transport failure reports FAILURE with the throwable's message.
                            payCallback.result(PayResult.FAILURE, t.getMessage());
                        }
                    });
        }

        void payResult(Activity activity, Intent data) {
            final String tag = "onActivityResult";
            if (null == data) {
                Log.e(tag, "data is null");
                return;
            }
            // 判断支付结果
            IapClient mClient = Iap.getIapClient(activity);
            // Reads the return code and purchase data from the checkout result intent.
            PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
            Log.d(TAG, String.format("payResult: 支付结束，查看结果 returnCode: %d %s",
                    purchaseResultInfo.getReturnCode(), purchaseResultInfo.getErrMsg()));

            // Code 0 in server mode reports SUCCESS right away. In client mode the purchase data
            // is parsed and confirmed with holdResult true, so that outcome reaches the listener.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    // 支付成功，通知第三方平台发货
                    Log.d(TAG, "payResult: 支付成功，通知后台发货");

                    if (isServerCallback()) {
                        Log.d(TAG, "payResult: 服务端发货");
                        payCallback.result(PayResult.SUCCESS, "支付结束");
                    } else {
                        Log.d(TAG, "payResult: 客户端发货");
                        String inAppPurchaseDataStr = purchaseResultInfo.getInAppPurchaseData();
                        String signature = purchaseResultInfo.getInAppDataSignature();
                        try {
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                            tradeConfirmation(inAppPurchaseData, inAppPurchaseDataStr, signature, true);
                        } catch (JSONException exp) {
                            exp.printStackTrace();
                            payCallback.result(PayResult.FAILURE, "支付数据异常：" + exp.getMessage());
                        }
                    }
                    break;

                // 60051, -1 and 1 fall through to one branch: it starts a supplement query and
                // reports FAILURE.
                case 60051:
                    // 拥有未完成订单
                    // 发起补单请求
                case -1:
                case 1:
                    // 支付失败
                    Log.d(TAG, "payResult: 支付失败，有未完成订单，：code = " + purchaseResultInfo.getReturnCode());
                    supplement(activity);
                    payCallback.result(PayResult.FAILURE, "有未完成订单");
                    break;

                case 60000:
                    // 支付取消
                    Log.d(TAG, "payResult: 支付取消");
                    payCallback.result(PayResult.CANCEL, "支付取消");
                    break;

                // Any code not listed above is reported as FAILURE with the text "unknown".
                default:
                    payCallback.result(PayResult.FAILURE, "unknown");
                    break;
            }
        }

        /**
         * 交易完成确认
         */
        void tradeConfirmation(final InAppPurchaseData data,
                               String inAppDataStr,
                               String signature,
                               boolean holdResult) {
            // holdResult is true for a live payment and false for supplement replays; every
            // listener call in this chain is guarded by it, so replays stay silent.
            if (isServerCallback()) {
                // 服务端方式，不确认交易
                return;
            }
            String developerPayload = data.getDeveloperPayload();
            // Without a payload there is no order number to check, so the purchase is left
            // unconsumed.
            if (TextUtils.isEmpty(developerPayload)) {
                if (holdResult && payCallback != null) {
                    payCallback.result(PayResult.FAILURE, "透传参数为空！");
                }
                return;
            }

            // 自己处理交易信息（DeveloperPayload中带有下单时传入的订单号）
            String sySubOrderId;
            try {
                // The payload must be a JSON object with a non-empty string orderSn. A payload
                // that is not such JSON reports FAILURE (when holdResult) and then throws
                // SyException to the caller.
                final JSONObject payload = new JSONObject(developerPayload);
                sySubOrderId = payload.getString("orderSn");
                if (TextUtils.isEmpty(sySubOrderId)) {
                    if (holdResult) {
                        if (payCallback != null) {
                            payCallback.result(PayResult.FAILURE, "没有获取到订单信息，无法确认下发");
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                if (holdResult) {
                    if (payCallback != null) {
                        payCallback.result(PayResult.FAILURE, "没有获取到订单信息，无法确认下发");
                    }
                }
                throw new SyException("没有获取到订单信息！");
            }

            // 使用网络请求确认订单
            SyOrderReq orderReq = new SyOrderReq()
                    .setOrderSn(sySubOrderId)
                    .setAppKey(base().appKey())
                    .setAccessToken(config().getUserInfo().getAccessToken())
                    .setUserId(String.valueOf(config().getUserId()));
            // Defined first but run only after notifySend finishes, so the backend gets the
            // purchase data before the order status is queried.
            Runnable checkOrder = () -> Api.get().checkOrder(orderReq).enqueue(new EntityCallback<SyResp<SyOrderResp>>() {
                @Override
                public void onResponse(SyResp<SyOrderResp> resp) throws Exception {
                    // Paid only when ret is 1, content is present and payStatus is 1; only then is
                    // the purchase consumed.
                    if (1 == resp.getRet() && resp.getContent() != null &&
                            1 == resp.getContent().getPayStatus()) {
                        // 验证成功
                        consumeOwnedPurchase(data, holdResult);
                    } else {
                        throw new SyException(String.format("订单(%s)还未支付成功", gson().toJson(resp)));
                    }
                }

                @Override
                public void onFailure(Call<SyResp<SyOrderResp>> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    Log.e(TAG, "订单状态异常：" + throwable.getMessage(), throwable);
                    // Debug switch read from meta-data; it is checked only after a failed order
                    // query.
                    String autoResend = activity().getMetaData(PAY_ORDER_AUTO_SEND_DEBUG, "false");
                    if (holdResult) {
                        if (payCallback != null) {
                            payCallback.result(PayResult.FAILURE, "订单异常：" + throwable.getMessage());
                        }
                    }
                    if ("true".equals(autoResend)) {
                        Log.d(TAG, "去检查是否为异常支付补单");
                        // Only a payload whose raw string equals the app key is consumed here, and
                        // nothing is delivered in game.
                        if (!TextUtils.isEmpty(developerPayload) && developerPayload.equals(base().appKey())) {
                            Log.w(TAG, String.format("onFailure: 特殊订单消耗，实际游戏内不下发：\n\t%s", inAppDataStr));
                            consumeOwnedPurchase(data, holdResult);
                        }
                    }
                }
            });
            // 先把购买数据和签名交给sy服务器，再确认订单
            Api.get().notifySend(new HwSendReq().setDetails(inAppDataStr).setToken(signature)
                    .setAppKey(base().appKey())).enqueue(new EntityCallback<SyResp<String>>() {
                @Override
                public void onResponse(SyResp<String> resp) {
                    // The order check runs whatever ret the notify call returns, and also on
                    // transport failure below.
                    checkOrder.run();
                }

                @Override
                public void onFailure(Call<SyResp<String>> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    checkOrder.run();
                }
            });
        }

        /**
         * 向华为服务器确认下发结果
         */
        void consumeOwnedPurchase(final InAppPurchaseData data, final boolean holdResult) {
            // The purchase token is what the consume request needs; consuming marks the consumable
            // as delivered so it no longer appears in owned purchases.
            String purchaseToken = data.getPurchaseToken();
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(purchaseToken);
            IapClient mClient = Iap.getIapClient(activity);
            Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(req);
            task.addOnSuccessListener(v -> {
                // 消耗成功
                Log.d(TAG, "onSuccess: 华为发货成功");
                // SUCCESS reaches the listener only for a live payment, never for a supplement
                // replay.
                if (holdResult) {
                    if (payCallback != null) {
                        payCallback.result(PayResult.SUCCESS, "支付完成");
                    }
                }
            })
                    .addOnFailureListener(e -> {
                        if (e instanceof IapApiException) {
                            IapApiException iapException = (IapApiException) e;
                            Status status = iapException.getStatus();
                            int returnCode = iapException.getStatusCode();
                        }
                        Log.e(TAG, "onFailure: 华为发货失败", e);
                        if (holdResult) {
                            if (payCallback != null) {
                                payCallback.result(PayResult.FAILURE, "支付(发货)异常：" + e.getMessage());
                            }
                        }
                    });
        }


        /**
         * 华为补单流程<br/>
         */
        void supplement(Activity activity) {
            // In server mode delivery is handled elsewhere, so owned purchases are not queried.
            if (isServerCallback()) {
                // 服务端模式不需要走补单
                Log.d(TAG, "supplement: 服务端下发模式，不需要补单");
                return;
            }
            Log.d(TAG, "supplement: 华为补单查询");
            OwnedPurchasesReq req = new OwnedPurchasesReq();
            // Queries consumables, the same price type used by both pay requests.
            req.setPriceType(0);
            Iap.getIapClient(activity)
                    .obtainOwnedPurchases(req)
                    .addOnSuccessListener(v -> {
                        // Purchase data and signatures are parallel lists: entry i of one pairs
                        // with entry i of the other.
                        if (v != null && v.getInAppPurchaseDataList() != null) {
                            List<String> itemList = v.getInAppPurchaseDataList();
                            int count = itemList.size();
                            Log.d(TAG, "onSuccess: 查询到需要补单 count = " + count);
                            for (int i = 0; i < count; i++) {
                                String inAppPurchaseDataStr = itemList.get(i);
                                String inAppSignature = v.getInAppSignature().get(i);
                                try {
                                    InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseDataStr);
                                    int purchaseState = data.getPurchaseState();
                                    // Only entries whose purchase state is 0 are confirmed, each
                                    // with holdResult false so the current pay listener is not
                                    // touched.
                                    if (purchaseState == 0) {
                                        // 购买成功，才开始补单
                                        Log.d(TAG, "onSuccess: 发起补单：" + i + " " + data.getProductName());
                                        tradeConfirmation(data, inAppPurchaseDataStr, inAppSignature, false);
                                    } else {
                                        Log.w(TAG, "onSuccess: 发起补单失败 purchaseState = " + purchaseState + " " + data.getProductName());
                                    }
                                } catch (JSONException e) {
                                    // 解析失败，跳过该订单
                                }
                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        e.printStackTrace();
                        if (e instanceof IapApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            Status status = iapApiException.getStatus();
                            int returnCode = iapApiException.getStatusCode();
                        } else {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "onFailure: 查询补单失败", e);
                    });
        }

        void accessProtocolResult(Intent data) {
            // A code of 0 replays the stored no-PMS request with the stored activity; any other
            // code reports FAILURE. If no request is stored, the user only sees a toast.
            final int resultCode = IapClientHelper.parseRespCodeFromIntent(data);
            // 这里可以通过resultCode业务code获取结果
            if (resultCode == 0) {
                Toast.makeText(HuaweiPlugin.this.activity, "请重新支付", Toast.LENGTH_SHORT).show();
                // 同意购买协议的回调
                if (HuaweiPlugin.this.activity != null && req != null) {
                    payForNoPms(HuaweiPlugin.this.activity, req);
                } else {
                    Toast.makeText(HuaweiPlugin.this.activity, "请重新支付", Toast.LENGTH_SHORT).show();
                }
            } else {
                payCallback.result(PayResult.FAILURE, "未同意支付协议");
            }
        }


        /**
         * 检查商品ID 是否存在，商品需要提前配置
         */
        private void checkProductExist(final Activity activity, final String productId, final CheckProductExistCallback callback) {
            // Asks for exactly one product id; the lookup passes only if exactly one product comes
            // back.
            List<String> productIdList = new ArrayList<>();
            productIdList.add(productId);
            ProductInfoReq req = new ProductInfoReq();
            req.setPriceType(0);
            req.setProductIds(productIdList);

            Iap.getIapClient(activity).obtainProductInfo(req)
                    .addOnSuccessListener(productRes -> {
                        List<ProductInfo> list = productRes.getProductInfoList();
                        // Zero or several results report FAILURE and post a toast on the UI
                        // handler; checkout is not created.
                        if (null == list || list.size() != 1) {
                            Log.e(TAG, "onSuccess: 商品 " + productId + " 不存在");
                            payCallback.result(PayResult.FAILURE, "商品 " + productId + " 不存在");
                            SyHandler.getUi().post(() -> {
                                Toast.makeText(activity, "商品" + productId + "不存在，请联系客服处理", Toast.LENGTH_SHORT).show();
                            });
                        } else {
                            // 执行支付
                            callback.exist(list.get(0));
                        }
                    })
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "checkProductExist: " + e.getMessage(), e);
                        if (e instanceof IapApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            int returnCode = iapApiException.getStatusCode();
                        }
                        // A lookup failure also reports FAILURE, with the product id and the error
                        // message.
                        payCallback.result(PayResult.FAILURE, "商品 " + productId + " 查询异常：" + e.getMessage());
                    });
        }

        private void submitPayForPms(Activity activity, PurchaseIntentReq req) {
            // Same checkout launch as the no-PMS path but without the backend signature check.
            Iap.getIapClient(activity)
                    .createPurchaseIntent(req)
                    .addOnSuccessListener(v -> {
                        // 跳转IAP的CheckOut界面
                        Status status = v.getStatus();
                        if (status.hasResolution()) {
                            try {
                                // 在Activity.onActivityResult()中通过PAY_KEY接收支付结果
                                status.startResolutionForResult(activity, PAY_KEY);
                            } catch (IntentSender.SendIntentException exp) {
                                payCallback.result(PayResult.FAILURE, "启动支付异常：" + exp.getMessage());
                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "submitPayForPms: ", e);
                        if (e instanceof IapApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            Status status = iapApiException.getStatus();
                            int returnCode = iapApiException.getStatusCode();
                        }
                        // Purchase intent failures report FAILURE with the error message.
                        payCallback.result(PayResult.FAILURE, "创建订单异常：" + e.getMessage());
                    });
        }
    }

    /**
     * Receives the single product found by checkProductExist; submitPayForPms does not use it.
     */
    public interface CheckProductExistCallback {
        void exist(ProductInfo productInfo);
    }

    /**
     * Continuation used by checkSupport and checkSign to start the next payment step.
     */
    public interface CallbackListener {
        void call();
    }

    /**
     * onSuccess covers both the first init and later calls once init is done; onThrow gets the
     * exception and the user-facing message built by huaweiInit.
     */
    public interface InitCallBack {
        void onSuccess();

        void onThrow(Exception e, String msg);

    }

    private class UpdateCallBack implements CheckUpdateCallBack {
        /**
         * The activity that started the check; the update dialog is shown on it.
         */
        private final Activity apiActivity;

        private UpdateCallBack(Activity apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // The update dialog appears only when the update-info extra is an ApkUpgradeInfo;
            // status, fail cause and reason are logged either way.
            if (intent != null) {
                // 通过intent获取升级所需的参数。
                int status = intent.getIntExtra("status", -1);
                int failcause = intent.getIntExtra("failcause", -1);
                String failreason = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                if (info instanceof ApkUpgradeInfo) {
                    showLog("There is a new update");
                    checkUpdatePop(true, (ApkUpgradeInfo) info);
                }
                showLog("onUpdateInfo status: " + status + ", rtnCode: " + failcause + ", rtnMessage: " + failreason);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // This callback and the two store-error callbacks below only log; no dialog appears.
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            showLog("check update failed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            showLog("check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            showLog("check update failed");
        }

        public void checkUpdatePop(boolean assetsEnable, ApkUpgradeInfo info) {
            // Passes the parsed upgrade info and the caller's flag straight to the SDK dialog.
            JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, info, assetsEnable);
            Log.i(TAG, "checkUpdatePop success");
        }
    }
}
