/*
 * Runs the YW side of the SDK against the YW server. init posts to the interface URL and saves the
 * anti-indulgence dialog page in the NorteriaConfig preferences, which showTrigAntiIndulgence
 * reads later. Login, pay, customer service, the user center and the exit notice open as
 * WebLoginFragment pages. Every server call goes through post, which signs the parameters with an
 * md5 and maps each reply to a ret code and a content object. loggedIn gates pay, role updates and
 * the real-name check. The callbacks, the login activity and the float widget are kept in fields
 * that the account, pay and lifecycle methods share.
 */
package com.norteria.platform.ywsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norteria.core.Controller;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.iapi.TTSDK;
import com.brivovex.sdk.union.model.CallbackListener;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The YW SDK behind UnionSDK: its flows run against the YW server (COMMON_URL) and the YW web
 * pages (WebLoginFragment with JavaInterface), and report through the ICallback codes below.
 */
public class SDK implements Controller {
    /**
     * Each group of codes is compared only inside its own call, so values repeat across groups:
     * ACTION_LOGIN and PAY_FAIL are both 33, and ACTION_LOGOUT and PHONE_BOUND are both 35.
     */
    private static final int INIT_SUCCESS = 64;
    private static final int INIT_FAIL = 65;
    private static final int ACTION_LOGIN = 33;
    private static final int ACTION_LOGOUT = 35;
    private static final int LOGOUT_SUCCESS = 27;
    private static final int PAY_SUCCESS = 32;
    private static final int PAY_FAIL = 33;
    private static final int PAY_CANCEL = 34;
    private static final int ROLE_SUCCESS = 0;
    private static final int ROLE_FAIL = 1;
    private static final int ROLE_NOT_LOGGED_IN = 17;
    private static final int OAID_SUCCESS = 1;
    private static final int PHONE_BOUND = 35;
    private static final int SPLASH_REQUEST = 907;

    /** The YW log a logReport event goes to, or null. */
    private static String logUrl(int event) {
        // Three events (634, 384, 385) share the role-update URL. An unknown event gives null, and
        // logReport then drops the event with only a log line.
        switch (event) {
            case 873: return COMMON_URL.SERVER_PAGE_LOG;
            case 141: return COMMON_URL.ROLE_CREATE_LOG;
            case 383: return COMMON_URL.ROLE_CREATE_SUCCESS_LOG;
            case 353: return COMMON_URL.ENTER_GAME_LOG;
            case 634: case 384: case 385: return COMMON_URL.ROLE_UPDATE;
            default: return null;
        }
    }

    private Activity loginContext;
    private ICallback loginAccountCallback;
    private ICallback switchingAccountCallBack;
    private ICallback startSwitchingAccountCallback;
    private ICallback realNameCallback;
    private LogoutCallback logoutCallback;
    private View floatWidget;
    private Activity floatActivity;

    // ============================== init ==============================
    @Override
    public void init(Activity act, int orientation, boolean debug, final ICallback callback) {
        // CUSDK is started first because getInitContext and getTTSDK read from it.
        CUSDK.getInstance().init(act);
        // An orientation of 0 leaves SdkInfo's own orientation setting untouched.
        if (orientation != 0) {
            SdkInfo.getInstance().setOrientation(orientation);
        }
        // The file name and key must match those read in showTrigAntiIndulgence.
        final SharedPreferences config = act.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        post(COMMON_URL.URL_INTERFACE, params(), new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // Only a ret of 1 counts as success; post turns network and JSON failures into ret
                // 0, so those also end as INIT_FAIL.
                if (ret != 1) {
                    callback.onFinished(INIT_FAIL, content);
                    return;
                }
                // optString gives an empty string when the key is missing, and
                // showTrigAntiIndulgence then never opens a dialog page.
                config.edit().putString("antiindulgence_dialog", content.optString("antiindulgence_dialog")).apply();
                callback.onFinished(INIT_SUCCESS, content);
            }
        });
    }

    @Override
    public Activity getInitContext() {
        return CUSDK.getInstance().getInitContext();
    }

    @Override
    public Activity getLoginContext() {
        return loginContext;
    }

    @Override
    public TTSDK getTTSDK() {
        return CUSDK.getInstance().getTTSDK();
    }

    // ============================== account ==============================
    @Override
    public void invokeAction(Activity activity, int operation, Bundle params, ICallback callback) {
        switch (operation) {
            case ACTION_LOGIN:
                // The login callback is kept so switchingAccount can fall back to it when no
                // switching callback was set.
                loginContext = activity;
                loginAccountCallback = callback;
                // The page reports to the game's callback directly, with LOGIN_CANCEL as the code
                // when the user cancels.
                WebLoginFragment.show(activity, COMMON_URL.URL_LOGIN, callback, WebLoginFragment.LOGIN_CANCEL, null);
                break;
            case ACTION_LOGOUT:
                // the JSDK's logout(isClearUserInfo): the user info is cleared only when asked
                if (params != null && params.getBoolean("clear_user_info")) {
                    UserManager.getInstance().clearUserInfo();
                }
                onCloseFloatWidget();
                // The callback is called without a null check, so this operation needs a callback;
                // this path never tells the LogoutCallback.
                callback.onFinished(LOGOUT_SUCCESS, new JSONObject());
                break;
            default:
                // An unknown operation calls no callback, so the caller waits without an answer.
                Log.e("invokeAction, unknown operation: " + operation);
        }
    }

    @Override
    public void logout() {
        // The plain logout notifies the game; switchingAccount uses logout(false) instead, so the
        // game's LogoutCallback hears nothing during a switch.
        logout(true);
    }

    /** Forgets the account; isNotify tells the game through the LogoutCallback. */
    @Override
    public void logout(boolean isNotify) {
        // Unlike ACTION_LOGOUT, this always clears the stored user; isNotify only decides whether
        // the game is told.
        UserManager.getInstance().clearUserInfo();
        onCloseFloatWidget();
        if (isNotify && logoutCallback != null) {
            logoutCallback.logout();
        }
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void setSwitchingAccountCallBack(ICallback callBack) {
        switchingAccountCallBack = callBack;
    }

    @Override
    public void setStartSwitchingAccountCallback(ICallback saStartCallback) {
        startSwitchingAccountCallback = saStartCallback;
    }

    /** Tells the start, forgets the account and shows the login page for the switching callback. */
    @Override
    public void switchingAccount(Activity act) {
        if (startSwitchingAccountCallback != null) {
            // The start of a switch is signalled with code 0 and an empty object, before any
            // account state changes.
            startSwitchingAccountCallback.onFinished(0, new JSONObject());
        }
        logout(false);
        loginContext = act;
        // chosen when the page reports: the game may set the switching callback after the page opened
        WebLoginFragment.show(act, COMMON_URL.URL_LOGIN, new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // Example: with only a login callback set, a switch reports through the login
                // callback; once a switching callback is set, it takes over.
                ICallback callback = switchingAccountCallBack != null ? switchingAccountCallBack : loginAccountCallback;
                if (callback != null) {
                    callback.onFinished(ret, content);
                }
            }
        }, WebLoginFragment.LOGIN_CANCEL, null);
    }

    @Override
    public ICallback getLoginAccountCallback() {
        return loginAccountCallback;
    }

    @Override
    public void setLoginAccountCallback(ICallback loginAccountCallback) {
        this.loginAccountCallback = loginAccountCallback;
    }

    @Override
    public void initUserInfo(String userId, String account, String token) {
        // loggedIn treats an empty userId as logged out, so pay and role calls then refuse.
        UserManager.getInstance().storeUserInfo(new UserInfo(userId, account, account, null, token));
    }

    @Override
    public void initRoleInfo(HashMap<String, Object> info) {
        // deprecated: the role goes with updateRoleInfo and logReport
    }

    // ============================== pay ==============================
    @Override
    public void onPay(final Activity activity, HashMap<String, Object> payParams, final ICallback callback) {
        // Without a user id the page never opens and the game gets PAY_FAIL at once.
        final UserInfo user = loggedIn();
        if (user == null) {
            callback.onFinished(PAY_FAIL, msg("请先登录"));
            return;
        }
        final PayParameter pay = PayParameter.fromParam(payParams);
        pay.setUser_id(user.getUid());
        pay.setUid(user.getUid());
        pay.setJh_channel(SDKManager.getInstance().getChannelId());
        pay.setAccess_token(user.getAccessToken());
        // Read from the raw map: a missing total_fee becomes the text "null", fails parseFloat and
        // ends as PAY_FAIL. Example: an Integer 6 becomes "6", then 6.0f.
        pay.setTotal_fee(String.valueOf(payParams.get("total_fee")));
        try {
            JavaInterface.setTotalFee(Float.parseFloat(pay.getTotal_fee()));
        } catch (NumberFormatException e) {
            callback.onFinished(PAY_FAIL, msg("金额错误"));
            return;
        }
        // The whole PayParameter is serialised with Gson for the page to read.
        JavaInterface.setPayParams(new com.google.gson.Gson().toJson(pay));
        // Cleared so a transaction id from an earlier payment can't leak into this one.
        JavaInterface.setTransactionId(null);
        // A one-element array lets the page callbacks below reach the fragment that show returns;
        // they rely on show having returned before the page calls them.
        final WebLoginFragment[] page = new WebLoginFragment[1];
        page[0] = WebLoginFragment.show(activity, COMMON_URL.URL_PAY, callback, PAY_CANCEL, new JavaInterface.WebPayInterface() {
            @Override
            public void showPayQuitDialog() {
                // AlertDialog must be built on the UI thread, and the page's calls may arrive on
                // another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity).setMessage("确定放弃支付吗？")
                                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Leaving through the dialog uses the page's onQuit;
                                        // cancelling goes through the page, which has PAY_CANCEL
                                        // as its cancel code.
                                        page[0].onQuit();
                                    }
                                })
                                .setNegativeButton("继续支付", null).show();
                    }
                });
            }

            @Override
            public void invokePay(int type, String params) {
                pay.setPay_type(String.valueOf(type));
                // The order carries jh_channel, time, the pay fields, pay_type and extra; a null
                // extra is sent as an empty string.
                Map<String, String> order = params();
                putPay(order, pay);
                order.put("pay_type", pay.getPay_type());
                order.put("extra", params == null ? "" : params);
                post(COMMON_URL.PAY_PAY, order, new ICallback() {
                    @Override
                    public void onFinished(int ret, JSONObject content) {
                        // A failed order closes the page and gives PAY_FAIL with the server's
                        // content, so onPayResult is never reached for it.
                        if (ret != 1) {
                            page[0].close();
                            callback.onFinished(PAY_FAIL, content);
                            return;
                        }
                        // Kept on the PayParameter so that onPayResult can query this order later.
                        pay.setOrder_number(content.optString("order_number"));
                        JavaInterface.setTransactionId(pay.getOrder_number());
                        page[0].getJavaInterface().setPayInfo(content.toString());
                        // Backslashes are escaped before quotes so the JSON fits inside a
                        // single-quoted JS string; example: a'b becomes a\'b. Escaping in the
                        // other order would double the backslash just added for the quote.
                        WebLoginFragment.loadJs("payOrder('" + content.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
                    }
                });
            }

            /** The page's word that the payment ended: the YW server's order decides. */
            @Override
            public void onPayResult(int result) {
                // The page's result value is not used; the outcome comes from the server's record
                // of the order.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page[0].close();
                        // No order number means invokePay never succeeded, so the server is not
                        // asked.
                        if (TextUtils.isEmpty(pay.getOrder_number())) {
                            callback.onFinished(PAY_FAIL, msg("未下单"));
                            return;
                        }
                        Map<String, String> query = params();
                        query.put("order_number", pay.getOrder_number());
                        post(COMMON_URL.QUERY_ORDER_RESULTS, query, new ICallback() {
                            @Override
                            public void onFinished(int ret, JSONObject content) {
                                // A payment counts as paid only when ret is 1 and status is 1; a
                                // failed query reports PAY_FAIL.
                                boolean paid = ret == 1 && content.optInt("status") == 1;
                                try {
                                    // The order number and the game's trade number are added to
                                    // the reply so the game can match the result to its purchase.
                                    content.put("order_number", pay.getOrder_number());
                                    content.put("cp_trade_no", pay.getCp_trade_no());
                                } catch (JSONException ignored) {
                                }
                                callback.onFinished(paid ? PAY_SUCCESS : PAY_FAIL, content);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Any null field is posted as an empty string, because post turns null values into "".
     */
    private static void putPay(Map<String, String> into, PayParameter pay) {
        into.put("cp_trade_no", pay.getCp_trade_no());
        into.put("app_role_id", pay.getApp_role_id());
        into.put("app_role_name", pay.getApp_role_name());
        into.put("server_id", pay.getServer_id());
        into.put("product_id", pay.getProduct_id());
        into.put("product", pay.getProduct());
        into.put("notify_url", pay.getNotify_url());
        into.put("exchange_rate", pay.getExchange_rate());
        into.put("body", pay.getBody());
        into.put("total_fee", pay.getTotal_fee());
    }

    // ============================== role, logs ==============================
    @Override
    public void updateRoleInfo(HashMap<String, String> info, final ICallback callback) {
        // Without a logged-in user no request is sent, and the game gets 17.
        if (loggedIn() == null) {
            callback.onFinished(ROLE_NOT_LOGGED_IN, msg("未登录"));
            return;
        }
        Map<String, String> params = roleParams(RoleParameter.create(info));
        post(COMMON_URL.ROLE_UPDATE, params, new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // Maps the server's ret to the game's role codes: 1 becomes ROLE_SUCCESS (0),
                // anything else ROLE_FAIL (1).
                callback.onFinished(ret == 1 ? ROLE_SUCCESS : ROLE_FAIL, content);
            }
        });
    }

    private Map<String, String> roleParams(RoleParameter role) {
        Map<String, String> params = params();
        params.put("role_id", role.getRoleid());
        params.put("role_name", role.getRolename());
        params.put("server_id", role.getServerid());
        params.put("server_name", role.getServername());
        params.put("level", role.getLevel());
        params.put("vip_level", role.getVip_level());
        return params;
    }

    /** Sends the event's log to the YW log it belongs to, and the CPS event it stands for. */
    @Override
    public void logReport(int event, HashMap<String, String> info) {
        // Unknown events stop here, before any CPS event or server call.
        String url = logUrl(event);
        if (url == null) {
            Log.e("logReport, unknown event: " + event);
            return;
        }
        UserInfo user = loggedIn();
        // A logged-out player still triggers the CPS event, with an empty uid.
        String uid = user == null ? "" : user.getUid();
        RoleParameter role = RoleParameter.create(info);
        // Only 873, 141, 353 and 634 have a CPS event; 383, 384 and 385 send only the server log.
        switch (event) {
            case 873:
                CpsSDKPlugin.getCpsSDK().onSelectServerPage(uid);
                break;
            case 141:
                CpsSDKPlugin.getCpsSDK().roleCreateEvent(uid, role);
                break;
            case 353:
                CpsSDKPlugin.getCpsSDK().beginGame(uid, role);
                break;
            case 634:
                // The role upgrade is reported to the CPS with 0 as its first argument.
                CpsSDKPlugin.getCpsSDK().roleUpgradeEvent(0, uid, role);
                break;
            default:
                break;
        }
        Map<String, String> params = params();
        // The game's entries are put after jh_channel and time, so entries with the same names
        // replace those values; event is put last and always wins.
        params.putAll(info);
        params.put("event", String.valueOf(event));
        // The reply is only logged, so the game gets no result from logReport.
        post(url, params, new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                Log.i("logReport " + ret + " " + content);
            }
        });
    }

    // ============================== VIP, real name, anti-indulgence, device ==============================
    @Override
    public void isVIP(String token, final CallbackListener<Boolean> callbacks) {
        Map<String, String> params = params();
        params.put("token", token);
        post(COMMON_URL.CHECK_VIP, params, new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // Any failure, including a network error, answers false.
                callbacks.callback(ret == 1 && content.optInt("is_vip") == 1);
            }
        });
    }

    @Override
    public void showVIPWindows(Context context) {
        // A context that isn't an Activity falls back to the activity from CUSDK's init.
        Activity activity = context instanceof Activity ? (Activity) context : getInitContext();
        WebLoginFragment.show(activity, COMMON_URL.CUSTOMER_SERVICE, null, 0, null);
    }

    /** Asks the YW server whether the account is real-named: 1 with its status, 0 when not, -1 on error. */
    @Override
    public void setRealNameCallback(final ICallback callback) {
        // The reply goes to the callback stored at reply time, so a later call with another
        // callback takes over an answer still pending.
        realNameCallback = callback;
        if (loggedIn() == null) {
            callback.onFinished(-1, msg("未登录"));
            return;
        }
        post(COMMON_URL.USER_STATUS, params(), new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // Example: ret 1 with real_name 1 gives 1, ret 1 without it gives 0, and any other
                // ret gives -1.
                realNameCallback.onFinished(ret != 1 ? -1 : content.optInt("real_name") == 1 ? 1 : 0, content);
            }
        });
    }

    /** The YW server's anti-indulgence beat for action: its code, with the dialog page when it stops play. */
    @Override
    public void showTrigAntiIndulgence(final Context context, int action, final ICallback callback) {
        Map<String, String> params = params();
        params.put("action", String.valueOf(action));
        post(COMMON_URL.ANTI_ADDICTION, params, new ICallback() {
            @Override
            public void onFinished(int ret, JSONObject content) {
                // A failed request gives -1; the dialog page opens only for a positive code, a
                // saved page and an Activity context, and the callback always gets the code.
                int code = ret == 1 ? content.optInt("code") : -1;
                String page = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE)
                        .getString("antiindulgence_dialog", "");
                if (code > 0 && !TextUtils.isEmpty(page) && context instanceof Activity) {
                    WebLoginFragment.show((Activity) context, page, null, 0, null);
                }
                callback.onFinished(code, content);
            }
        });
    }

    @Override
    public void getOaid(Context context, final ICallback oaidCallBack) {
        // The result code is 1 when a device id came back, else 0, and data's oaid key holds that
        // device id.
        DeviceInfo.getInstance(context).getDeviceId(new DeviceInfo.DeviceIdGetListener() {
            @Override
            public void result(String deviceId, boolean isResultOk, String oaid, String gaid) {
                JSONObject data = new JSONObject();
                try {
                    data.put("oaid", deviceId);
                } catch (JSONException ignored) {
                }
                oaidCallBack.onFinished(TextUtils.isEmpty(deviceId) ? 0 : OAID_SUCCESS, data);
            }
        });
    }

    // ============================== float widget, back to game ==============================
    /** The service entrance over activity: a tap opens the user center page, with the account's bound-phone state. */
    @Override
    public void onShowFloatWidget(final Activity activity) {
        // Only one widget exists at a time; a second show is ignored until onCloseFloatWidget
        // clears the field.
        if (floatWidget != null) {
            return;
        }
        TextView widget = new TextView(activity);
        widget.setText("YW");
        widget.setTextColor(Color.WHITE);
        widget.setBackgroundColor(Color.argb(160, 0, 0, 0));
        widget.setGravity(Gravity.CENTER);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo user = loggedIn();
                UserAction.getInstance().checkBoundPhone(user == null ? "" : user.getUserName(), new ICallback() {
                    @Override
                    public void onFinished(int ret, JSONObject data) {
                        // bindStatus is set before getUserCenter() is called, so the page opens
                        // with the latest bound-phone state.
                        COMMON_URL.bindStatus = ret == PHONE_BOUND ? "1" : "0";
                        WebLoginFragment.show(activity, COMMON_URL.getUserCenter(), null, 0, null);
                    }
                });
            }
        });
        // 44 dp in pixels; at a density of 3 the widget is 132 px square.
        int size = (int) (44 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(widget,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        floatWidget = widget;
        floatActivity = activity;
    }

    @Override
    public void onCloseFloatWidget() {
        // The widget is removed only if it is still attached; the fields are cleared either way so
        // a later show can add a new one.
        if (floatWidget != null && floatWidget.getParent() != null) {
            ((ViewGroup) floatWidget.getParent()).removeView(floatWidget);
        }
        floatWidget = null;
        floatActivity = null;
    }

    /** The game's back key: an open YW page goes back; else the exit page is shown. */
    @Override
    public void onBackGameEntranceBefore() {
        // An open YW page goes back one step; with no page open the exit notice opens, and nothing
        // happens if init never ran.
        WebLoginFragment page = WebLoginFragment.getCurrent();
        if (page != null) {
            page.back2LastPage();
        } else if (getInitContext() != null) {
            WebLoginFragment.show(getInitContext(), COMMON_URL.EXIT_NOTICE, null, 0, null);
        }
    }

    // ============================== lifecycle ==============================
    @Override
    public void onCreate(Activity activity) {
        CpsSDKPlugin.getCpsSDK().onCreate();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        CpsSDKPlugin.getCpsSDK().onResume(activity);
        // The widget is shown only for the activity it was added to; other activities leave it
        // alone.
        if (floatWidget != null && floatActivity == activity) {
            floatWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(Activity activity) {
        CpsSDKPlugin.getCpsSDK().onPause(activity);
        if (floatWidget != null && floatActivity == activity) {
            floatWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Closing here stops the fields from holding on to a destroyed activity.
        if (floatActivity == activity) {
            onCloseFloatWidget();
        }
        CpsSDKPlugin.getCpsSDK().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /** The splash's end (SPLASH_REQUEST) starts the app for the CPS. */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the splash's request code starts the app for the CPS; other results are ignored.
        if (requestCode == SPLASH_REQUEST) {
            CpsSDKPlugin.getCpsSDK().startApp(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    // ============================== YW server ==============================
    /** The logged-in user, or null: with no one logged in UserManager gives an account with no uid. */
    private static UserInfo loggedIn() {
        // The result of getUserInfo is used without a null check; an empty uid is the logged-out
        // case.
        UserInfo user = UserManager.getInstance().getUserInfo();
        return TextUtils.isEmpty(user.getUid()) ? null : user;
    }

    private static Map<String, String> params() {
        // A TreeMap keeps the keys sorted, which the signing in post depends on.
        Map<String, String> params = new TreeMap<>();
        params.put("jh_channel", SDKManager.getInstance().getChannelId());
        params.put("time", Time.unixTime());
        return params;
    }

    /**
     * Posts params signed with md5 of "k=v&..." (keys sorted) + "&key=" + the pay sign, and
     * answers the server's ret with its content (or msg). appkey, user_id and access_token go
     * unsigned: the crash handler's interceptor adds them to the calls to COMMON_URL's h5 hosts,
     * post to the others.
     */
    private static void post(String url, Map<String, String> params, final ICallback callback) {
        StringBuilder message = new StringBuilder();
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // The map is copied into a TreeMap again, so the signed order is sorted even for other Map
        // types. Example: {jh_channel=3, time=100} signs "jh_channel=3&time=100&key=" followed by
        // the pay sign.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // A null value is signed and posted as an empty string, so the signature matches the
            // posted fields.
            String value = e.getValue() == null ? "" : e.getValue();
            message.append(e.getKey()).append('=').append(value).append('&');
            builder.addParams(e.getKey(), value);
        }
        message.append("key=").append(SDKManager.getInstance().getPaySign());
        builder.addParams("sign", Cryptography.md5(message.toString()));
        // Calls to h5 hosts get no appkey, user_id or access_token here; the other hosts get them
        // without a signature.
        if (!COMMON_URL.isH5Host(url)) {
            builder.addParams("appkey", SDKManager.getInstance().getAppKey());
            UserInfo user = loggedIn();
            if (user != null) {
                builder.addParams("user_id", user.getUid()).addParams("access_token", user.getAccessToken());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors reach the callback as ret 0 with a msg.
                callback.onFinished(0, msg("网络异常"));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject content = json.optJSONObject("content");
                    if (content == null) {
                        // A reply without a content object gives a JSONObject holding only the
                        // server's top-level msg.
                        content = msg(json.optString("msg"));
                    }
                    // A missing ret reads as 0, the same as a failure.
                    callback.onFinished(json.optInt("ret"), content);
                } catch (JSONException e) {
                    // A reply that isn't JSON also gives ret 0.
                    callback.onFinished(0, msg("数据错误"));
                }
            }
        });
    }

    private static JSONObject msg(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", text);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
