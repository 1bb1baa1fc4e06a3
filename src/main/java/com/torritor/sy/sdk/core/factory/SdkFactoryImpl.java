/*
 * Runs the SY SDK's flows: the market plug-in signs the user in and takes payment, the SY server
 * turns that into an SY account and an order, and the channel plug-in gets reports when cpsReports
 * allows it. Shared state lives in SyGlobalUtils, so init(Application) must come first for
 * meta-data, app key and hosts to resolve. The user stored by a login is then read by pay,
 * reports, VIP checks, web pages and account cancellation. Game callbacks arrive on the main
 * thread, either posted through SyHandler's ui handler or through the http clients' callback
 * executor, which uses the same handler.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SdkInfo;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.exception.SySystemUncaughtException;
import com.torritor.sy.sdk.core.factory.model.PreloadCallback;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayOnReloadListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResult;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.wx.BuildConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;
import stub.ad.RewardAd;

/**
 * The SY SDK: its flows against the SY server, with the market part handed to
 * AppMarketExpend's plug-in and the channel reports to CpsExpend's.
 */
final class SdkFactoryImpl implements SdkFactory {
    /**
     * The instance getInstance() returns; every field below is therefore shared by the whole
     * process.
     */
    static final SdkFactoryImpl SINGLE = new SdkFactoryImpl();
    private static final String TAG = "sy-sdk";

    private final SyGlobalUtils util = SyGlobalUtils.syUtil();
    /**
     * Only gates log(); it is set by setDebug.
     */
    private volatile boolean debug;
    /**
     * Each of these game listeners is kept until it is replaced, and a null one is skipped when
     * its event comes.
     */
    private LoginListener loginListener;
    private SwitchAccountCallback switchAccountCallback;
    private LogoutCallback logoutCallback;
    /**
     * Holds the floating ball weakly, so it does not keep the activity's views alive; an empty
     * reference means no ball is shown.
     */
    private WeakReference<View> floatBall = new WeakReference<>(null);
    /**
     * The userName from initUserInfo, sent as game_uid with each role report; while it is null,
     * the field is sent empty.
     */
    private String gameUserId;
    /**
     * Stops a repeated init(Application) from stacking a second crash handler on the first.
     */
    private boolean crashHandlerSet;
    /**
     * Becomes true the first time the market answers or its wait runs out; an init after that
     * finishes at once, without waiting for the market.
     */
    private volatile boolean marketReady;

    private SdkFactoryImpl() {
    }

    private static AppMarketFactory market() {
        return AppMarketExpend.getInstance();
    }

    private static CpsFactory cps() {
        return CpsExpend.getInstance();
    }

    /**
     * SyGlobalUtils caches one Retrofit per host, so repeated calls reuse the same client.
     */
    private SyApi api(ReqServer server) {
        return util.http().create(server, SyApi.class);
    }

    /**
     * A page of DEFAULT_URL_SUFFIX with the market's url parameter.
     */
    private String page(String key) {
        String suffix = BuildConfig.DEFAULT_URL_SUFFIX.get(key);
        String param = market().getDefaultUrlParam();
        if (TextUtils.isEmpty(param)) {
            return suffix;
        }
        // Example: suffix "/pay?a=1" with param "?m=2" gives "/pay?a=1&m=2"; suffix "/pay" with
        // the same param gives "/pay?m=2"; an empty param leaves the suffix unchanged.
        return suffix + (suffix.contains("?") ? "&" + param.replace("?", "") : param);
    }

    private Map<String, String> userFields() {
        // Builds a fresh map on each call, so callers can add their own fields without touching
        // other requests.
        Map<String, String> fields = new HashMap<String, String>() {
            @Override
            public String put(String key, String value) {
                // a form field is sent empty rather than left out
                return super.put(key, value == null ? "" : value);
            }
        };
        AuthInfo user = util.getUserInfo();
        fields.put("appkey", util.appKey());
        fields.put("channel", util.channelId());
        // With no SY user, uid and access_token go out as empty fields.
        fields.put("uid", user == null ? null : user.getUserId());
        fields.put("access_token", user == null ? null : user.getAccessToken());
        return fields;
    }

    /**
     * Queues the runnable on the ui handler, so the game callback runs on the main thread after
     * the current call has returned.
     */
    private static void post(Runnable runnable) {
        SyHandler.getUi().post(runnable);
    }

    /**
     * Channel reports go out unless the plug-in's @Cps asks for a channel and there is none.
     */
    private boolean cpsReports() {
        Cps cps = cps().getClass().getAnnotation(Cps.class);
        // With no @Cps, or a checkReportChannel other than 1, reports always go. With 1, they go
        // only when channelId() is non-empty, so an empty channel from both the market and the
        // meta-data blocks them.
        return cps == null || cps.checkReportChannel() != 1 || !TextUtils.isEmpty(util.channelId());
    }

    @Override
    public void init(Application application) {
        // Must come first: meta-data, the app key and host lookups all read this application.
        util.init(application);
        Cps cps = cps().getClass().getAnnotation(Cps.class);
        // The log channel type comes from @Cps, or is 0 without it, and is sent with each error
        // report.
        util.setLogChannelType(cps == null ? 0 : cps.sdkLogChannelType());
        market().initApplication(application);
        // The market's application init still runs on every call; only the crash handler is
        // limited to one install.
        if (crashHandlerSet) {
            return;
        }
        crashHandlerSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This handler logs the crash, tries to report it, and then hands it to whichever handler
        // was installed before.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                SySystemUncaughtException report = SySystemUncaughtException.make(t, e, application);
                Log.e(TAG, report.getMessage(), report);
                // The report is sent synchronously on its own thread, because a blocking request
                // on the main thread is refused on Android; join waits at most 3000 ms, so a slow
                // network holds the crash no longer than that.
                Thread sender = new Thread(() -> {
                    try {
                        api(ReqServer.LOG_SERVER).error(util.appKey(), util.channelId(),
                                String.valueOf(cps == null ? 0 : cps.sdkLogChannelType()), "crash",
                                report.getMessage()).execute();
                    } catch (Exception ignored) {
                        // the process ends anyway
                    }
                });
                sender.start();
                sender.join(3000);
            } catch (Throwable ignored) {
                // the report is best effort
            } finally {
                // With no earlier handler, nothing more is done with the crash here.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void init(Activity activity, SyInitConfig config, InitCallback callback) {
        // A channel found by the market takes precedence over meta-data; when it is null,
        // channelId() falls back to SY_CHANNEL.
        util.setChannelId(market().channelIntercept());
        Runnable start = () -> {
            cps().init(activity);
            cps().active(activity);
            // once can be reached from the market, from the timeout and from the ready path; done
            // lets only the first reach the game, while every call marks the market ready,
            // including the timeout's.
            AtomicBoolean done = new AtomicBoolean();
            InitCallback once = () -> {
                marketReady = true;
                if (done.compareAndSet(false, true)) {
                    post(callback::initFinish);
                }
            };
            // Read before market().init, so it says only whether an earlier init had already
            // finished.
            boolean ready = marketReady;
            market().init(activity, once);
            long wait = market().initLazyWaitTimeOut();
            if (ready) {
                // the market inits once a process; a later activity's init is done at once
                once.initFinish();
            } else if (wait > 0) {
                // Example: a wait of 3000 reports the init finished after 3 s if the market stays
                // silent; a wait of 0 or less relies on the market alone.
                SyHandler.getUi().postDelayed(once::initFinish, wait);
            }
        };
        // With a splash, the channel and market plug-ins start only after it closes, about one
        // second later.
        if (config.isShowSplash()) {
            showSplashView(activity, start::run);
        } else {
            start.run();
        }
    }

    @Override
    public void showSplashView(Activity activity, SplashCallback callback) {
        // The splash is a non-cancelable full-screen dialog showing the app label; after 1000 ms
        // the ui handler dismisses it and then runs callback.
        TextView view = new TextView(activity);
        view.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        view.setGravity(Gravity.CENTER);
        Dialog splash = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splash.setContentView(view);
        splash.setCancelable(false);
        splash.show();
        SyHandler.getUi().postDelayed(() -> {
            splash.dismiss();
            callback.finish();
        }, 1000);
    }

    @Override
    public void setLoginCallback(LoginListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void login(Activity activity) {
        login(activity, LoginType.LOGIN);
    }

    private void login(Activity activity, LoginType type) {
        // One callback is set both as the market's standing login callback and as this call's
        // callback, so a result through either path ends in marketLoginDone.
        AppMarketLoginCallback callback = this::marketLoginDone;
        market().setLoginCallback(callback);
        market().login(activity, type, callback);
    }

    /**
     * Posted, so the listener runs on the main thread after the caller returns; the SY flow always
     * passes false as the last argument.
     */
    private void loginResult(Result result, AuthInfo authInfo, String msg) {
        post(() -> {
            if (loginListener != null) {
                loginListener.onResult(result, authInfo, msg, false);
            }
        });
    }

    /**
     * A market sign-in becomes an SY login: the SY server logs in the market account.
     */
    private void marketLoginDone(LoginResult result, AmLoginInfo info) {
        // An error text from the market takes precedence over the fixed default messages below.
        String error = info == null ? null : info.getErrorMsg();
        if (result == LoginResult.CANCEL) {
            loginResult(Result.CANCEL, null, error == null ? "取消登录" : error);
            return;
        }
        // A success without a third uid is treated as a failure, because there would be no
        // third_uid to send to the SY server.
        if (result != LoginResult.SUCCESS || info == null || TextUtils.isEmpty(info.getThirdUid())) {
            loginResult(Result.FAILURE, null, error == null ? "登录失败" : error);
            return;
        }
        Map<String, String> fields = userFields();
        fields.put("third_uid", info.getThirdUid());
        fields.put("sdk_version", util.getSdkVersion());
        // The plug-in goes on as soon as this returns (its supplement delivers a waiting purchase
        // for the user): the SY login is answered first, on a worker thread.
        answered(api(ReqServer.SY_SERVER).login(page("SILENT_LOGIN"), fields),
                new EntityCallback<SyResp<AuthInfo>>() {
                    @Override
                    public void onResponse(SyResp<AuthInfo> resp) {
                        AuthInfo auth = resp.getContent();
                        // Only ret 1 with content counts as success; any other ret, or empty
                        // content, is a failure carrying the server's message.
                        if (resp.getRet() != 1 || auth == null) {
                            loginResult(Result.FAILURE, null, resp.getMsg());
                            return;
                        }
                        // The user is stored before the reports and the listener run, so pay,
                        // reports and pages see the new user at once.
                        util.setUserInfo(auth);
                        if (cpsReports()) {
                            // A new registration is reported as register and then login; a
                            // returning user is reported as login only; both are skipped when
                            // cpsReports() says no.
                            if (auth.isRegister()) {
                                cps().registerSuccess(new CpsRegisterSuccess());
                            }
                            cps().loginSuccess(new CpsLoginSuccess());
                        }
                        loginResult(Result.SUCCESS, auth, resp.getMsg());
                    }

                    @Override
                    public void onFailure(Call<SyResp<AuthInfo>> call, Throwable t) {
                        super.onFailure(call, t);
                        loginResult(Result.FAILURE, null, t.getMessage());
                    }
                });
    }

    /**
     * Runs call on a worker thread and hands its answer to callback on this thread, once it came.
     */
    private static <T> void answered(Call<T> call, EntityCallback<T> callback) {
        // call.execute runs on a new thread while this thread waits in task.get(), so the answer
        // reaches callback on the caller's thread, not through the http clients' executor.
        FutureTask<Response<T>> task = new FutureTask<>(call::execute);
        new Thread(task).start();
        try {
            callback.onResponse(call, task.get());
        } catch (InterruptedException | ExecutionException e) {
            // A failure inside execute arrives wrapped in an ExecutionException and is unwrapped;
            // an interrupt usually has no cause and is passed on as it is.
            callback.onFailure(call, e.getCause() != null ? e.getCause() : e);
        }
    }

    @Override
    public void initUserInfo(String openId, String userName, String token) {
        // Only userName is kept, for the reports' game_uid; openId and token are not stored.
        this.gameUserId = userName;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayListener listener) {
        // Without an SY login no order is created, and the NONE result is posted to the main
        // thread.
        if (util.getUserInfo() == null) {
            post(() -> listener.onResult(PayResult.NONE, "请先登录"));
            return;
        }
        Map<String, String> fields = userFields();
        fields.put("cp_order_id", payInfo.getOrderId());
        fields.put("product_id", payInfo.getProductId());
        fields.put("product_name", payInfo.getProductName());
        // toPlainString avoids exponent form, so an amount built from "1E+1" is sent as 10; a null
        // amount is sent empty.
        fields.put("amount", payInfo.getAmount() == null ? "" : payInfo.getAmount().toPlainString());
        fields.put("notify_url", payInfo.getNotifyUrl());
        fields.put("role_id", payInfo.getRoleId());
        fields.put("role_name", payInfo.getRoleName());
        fields.put("server_id", payInfo.getServerId());
        // The order answer arrives on the main thread through the http client's callback executor.
        api(ReqServer.SY_SERVER).order(page("PAY"), fields)
                .enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
                    @Override
                    public void onResponse(SyResp<Map<String, String>> resp) {
                        if (resp.getRet() != 1 || resp.getContent() == null) {
                            listener.onResult(PayResult.NONE, resp.getMsg());
                            return;
                        }
                        // The SY order number ties the channel's order report to the market
                        // purchase; a missing key gives null.
                        String orderSn = resp.getContent().get("order_sn");
                        String uid = util.getUserId();
                        if (cpsReports()) {
                            cps().payOrders(new CpsPayOrdersInfo().setOrderSn(orderSn));
                        }
                        // uid is read when the order answer comes back, so a logout in between
                        // leaves it null.
                        ThirdPayInfo third = new ThirdPayInfo().setOrderSn(orderSn).setUid(uid)
                                .setTotalFee(payInfo.getAmount()).setProduct(payInfo.getProductName())
                                .setProductId(payInfo.getProductId());
                        // The market's answer is posted, so the game gets it on the main thread;
                        // the channel's pay success is reported only for SUCCESS, and only when
                        // reports are allowed.
                        market().pay(activity, third, (result, message) -> {
                            if (result == PayResult.SUCCESS && cpsReports()) {
                                cps().paySuccess(new CpsPaySuccessInfo().setProductId(payInfo.getProductId())
                                        .setProduct(payInfo.getProductName()));
                            }
                            post(() -> listener.onResult(result, message));
                        });
                    }

                    @Override
                    public void onFailure(Call<SyResp<Map<String, String>>> call, Throwable t) {
                        super.onFailure(call, t);
                        listener.onResult(PayResult.NONE, t.getMessage());
                    }
                });
    }

    @Override
    public void logout(boolean clearToken, boolean notify) {
        // The SY user is cleared first, so the market's logout and the logout callback already see
        // no user.
        util.setUserInfo(null);
        market().logout(clearToken);
        if (notify && logoutCallback != null) {
            post(logoutCallback::onLogout);
        }
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback callback) {
        this.switchAccountCallback = callback;
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    /**
     * Logs out, tells the game, and starts a new login whose result goes to the login listener.
     */
    @Override
    public void switchAccount(Activity activity) {
        // Clears the market sign-in without calling the logout callback, so the game hears only
        // onSwitch, which runs synchronously before the new login starts.
        logout(true, false);
        if (switchAccountCallback != null) {
            switchAccountCallback.onSwitch();
        }
        login(activity, LoginType.SWITCH_ACCOUNT);
    }

    @Override
    public void floatPopupShow(Activity activity) {
        // Only one ball at a time: while the earlier one is still referenced, this call does
        // nothing.
        if (floatBall.get() != null) {
            return;
        }
        TextView ball = new TextView(activity);
        ball.setText("SY");
        ball.setOnClickListener(v -> showPage(activity, ReqServer.WEB_SERVER, page("FLOAT_BALL_FUN")));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball is added to the activity's content frame at the start edge, vertically
        // centered.
        content.addView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        floatBall = new WeakReference<>(ball);
    }

    @Override
    public void floatPopupDismiss() {
        View ball = floatBall.get();
        if (ball != null && ball.getParent() instanceof ViewGroup) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        // The reference is cleared even when the view was already gone, so the next show adds a
        // new ball.
        floatBall = new WeakReference<>(null);
    }

    /**
     * An SY web page for the logged-in user in a dialog.
     */
    private Dialog showPage(Context context, ReqServer server, String page) {
        Map<String, String> fields = userFields();
        // substring(1) drops the page's first character, so page "/vip" on host "h/sy/" gives
        // "h/sy/vip"; each user field is then appended, with '?' before the first and '&' before
        // the rest.
        StringBuilder url = new StringBuilder(util.host(server)).append(page.substring(1));
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Values are URI-encoded; the field order follows the HashMap and is not fixed.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(android.net.Uri.encode(e.getValue()));
        }
        WebView web = new WebView(context);
        web.loadUrl(url.toString());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(web);
        dialog.show();
        return dialog;
    }

    @Override
    public void reportedData(Report report, RoleMessage role) {
        // The channel plug-in gets the role object itself; the SY server then gets it as flat form
        // fields.
        if (cpsReports()) {
            cps().reportedData(report, role);
        }
        Map<String, String> fields = userFields();
        fields.put("type", report.name());
        fields.put("game_uid", gameUserId);
        fields.put("role_id", role.getRoleId());
        fields.put("role_name", role.getRoleName());
        fields.put("server_id", role.getServerId());
        fields.put("server_name", role.getServerName());
        // String.valueOf turns a null level, VIP level, power or recharge into the text "null"
        // rather than an empty field.
        fields.put("level", String.valueOf(role.getLevel()));
        fields.put("vip_level", String.valueOf(role.getVipLevel()));
        fields.put("battle_power", String.valueOf(role.getBattlePower()));
        fields.put("total_recharge", String.valueOf(role.getTotalRecharge()));
        // The SY answer is used only for a log line, which is written only when debug is on.
        api(ReqServer.SY_SERVER).report(fields).enqueue(new EntityCallback<SyResp<Object>>() {
            @Override
            public void onResponse(SyResp<Object> resp) {
                log("report " + report + ": " + resp.getRet() + " " + resp.getMsg());
            }
        });
    }

    @Override
    public void isVIP(ValueCallback<Boolean> callback) {
        AuthInfo user = util.getUserInfo();
        // With no logged-in user the answer is false and no request is sent.
        if (user == null) {
            post(() -> callback.onValue(false));
            return;
        }
        api(ReqServer.SY_SERVER).vip(util.appKey(), user.getUserId(), user.getAccessToken())
                .enqueue(new EntityCallback<SyResp<Boolean>>() {
                    @Override
                    public void onResponse(SyResp<Boolean> resp) {
                        // True only for ret 1 with content TRUE; a null content counts as false.
                        callback.onValue(resp.getRet() == 1 && Boolean.TRUE.equals(resp.getContent()));
                    }

                    @Override
                    public void onFailure(Call<SyResp<Boolean>> call, Throwable t) {
                        super.onFailure(call, t);
                        callback.onValue(false);
                    }
                });
    }

    @Override
    public void showVIPWindows(Context context) {
        // Unlike the pages built by page(), this one uses the raw suffix, without the market's url
        // parameter.
        showPage(context, ReqServer.WEB_SERVER, BuildConfig.DEFAULT_URL_SUFFIX.get("VIP_WINDOW"));
    }

    /**
     * The OAID from the device-id service (the Android ID when the service fails).
     */
    @Override
    public void getOAID(ValueCallback<String> callback) {
        // Of the device-id answer, only the third value is passed on, posted to the main thread.
        DeviceInfo.getInstance(util.application())
                .getDeviceId((id, ok, oaid, gaid) -> post(() -> callback.onValue(oaid)));
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        Application app = util.application();
        String version = null;
        try {
            // versionName stays null when the package lookup fails.
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DeviceInfo device = DeviceInfo.getInstance(app);
        // Everything here is filled at once; only the OAID waits for the asynchronous lookup.
        SdkInfo info = new SdkInfo().setAppKey(util.appKey()).setChannel(util.channelId())
                .setSdkVersion(util.getSdkVersion()).setOs("android")
                .setOsVersion(Build.VERSION.RELEASE).setDeviceType(Build.MODEL)
                .setGameVersion(version).setImei(device.getIMEI()).setInIp(device.getIpAddress())
                .setNetwork(IntenetUtil.getNetwork(app))
                .setAndroidId(Settings.Secure.getString(app.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
        // Once the OAID arrives, success is always true with a fixed message, delivered on the
        // main thread through getOAID.
        getOAID(oaid -> callback.onInfo(true, info.setOaid(oaid), "success"));
    }

    /**
     * The SY server closes the account; on success the user is logged out and the logout
     * callback told.
     */
    @Override
    public void cancellationAccount(RoleMessage role, CodeCallback callback) {
        Map<String, String> fields = userFields();
        fields.put("role_id", role.getRoleId());
        fields.put("role_name", role.getRoleName());
        fields.put("server_id", role.getServerId());
        api(ReqServer.SY_SERVER).cancel(fields).enqueue(new EntityCallback<SyResp<Object>>() {
            @Override
            public void onResponse(SyResp<Object> resp) {
                // Only ret 1 logs out; it clears the market sign-in and tells the logout callback
                // before the game gets the code.
                if (resp.getRet() == 1) {
                    logout(true, true);
                }
                callback.onResult(resp.getRet(), resp.getMsg());
            }

            @Override
            public void onFailure(Call<SyResp<Object>> call, Throwable t) {
                super.onFailure(call, t);
                // A failed request is reported with code -1 and the exception's message.
                callback.onResult(-1, t.getMessage());
            }
        });
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
        showStimulateAd(activity, params, null);
    }

    /**
     * Loads the ad; with a listener the game decides when to show it (reload), else it shows at
     * once. A play to the end is recorded on the SY ad server before playFinish.
     */
    @Override
    public void showStimulateAd(Activity activity, RequestParams params,
            OnInnerAdPlayOnReloadListener listener) {
        // The ad code id picks the ad; each result of loading and playing arrives through this
        // listener.
        RewardAd.load(params.getAdCodeId(), new RewardAd.Listener() {
            @Override
            public void onLoaded(RewardAd ad) {
                // show is bound to this activity, so an ad shown later through reload plays on it.
                PreloadCallback loaded = preload(true, () -> ad.show(activity));
                if (listener != null) {
                    // The game keeps the loaded ad and calls show when it chooses.
                    listener.reload(loaded);
                } else {
                    loaded.show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.w(TAG, "ad load failed: " + code + " " + msg);
                if (listener != null) {
                    // Only a listener hears of a failed load, through a preload whose show does
                    // nothing; without a listener the failure is only logged.
                    listener.reload(preload(false, () -> {
                    }));
                }
            }

            @Override
            public void onRewardVerify() {
                // The reward record carries the SY user fields plus the ids from params; its
                // answer is only logged, when debug is on.
                Map<String, String> fields = userFields();
                fields.put("user_id", params.getUserId());
                fields.put("role_id", params.getRoleId());
                fields.put("server_id", params.getServerId());
                fields.put("ad_code_id", params.getAdCodeId());
                api(ReqServer.AD_SERVER).adReward(fields).enqueue(new EntityCallback<SyResp<Object>>() {
                    @Override
                    public void onResponse(SyResp<Object> resp) {
                        log("ad reward: " + resp.getRet());
                    }
                });
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    // playFinish is called on close whether or not a reward was verified.
                    listener.playFinish();
                }
            }
        });
    }

    /**
     * Gives a fixed answer: the success flag and the action to run when show is called.
     */
    private static PreloadCallback preload(boolean success, Runnable show) {
        return new PreloadCallback() {
            @Override
            public boolean isPreloadSuccess() {
                return success;
            }

            @Override
            public void show() {
                show.run();
            }
        };
    }

    /**
     * The market's exit flow when it has one, else SY asks the user; EXIT finishes the activity.
     */
    @Override
    public void exitAppForResult(Activity activity, ExitCallback callback) {
        // true means the market took over the exit flow, with callback handed to it; SY's own
        // dialog is shown only when it returns false.
        if (market().exitApp(activity, callback::onExit)) {
            return;
        }
        // The buttons give EXIT or CANCEL; cancelling the dialog, for example with back, gives
        // NONE.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> {
                    // The game is told before the activity finishes.
                    callback.onExit(ExitEvent.EXIT);
                    activity.finish();
                })
                .setNegativeButton("取消", (d, w) -> callback.onExit(ExitEvent.CANCEL))
                .setOnCancelListener(d -> callback.onExit(ExitEvent.NONE))
                .show();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Of the lifecycle calls, only resume and pause go to the market; new intents and activity
        // results are handled separately, and the rest do nothing here.
        market().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        market().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // New intents go only to the channel plug-in.
        cps().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // ActUtil sees each result first, and the market gets only the results ActUtil did not
        // take.
        if (!ActUtil.onActivityResult(requestCode, resultCode, data)) {
            market().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
