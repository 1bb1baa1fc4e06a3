/*
 * Maps the AbstractOutCps contract onto UnionSDK.getInstance(). Nearly every method forwards
 * straight to that singleton, wrapping the caller's IJcallBack in an ICallback that turns UnionSDK
 * result codes into the codes the caller expects. init and invokeAction also convert their
 * orientation and operation arguments into UnionSDK values, and the login path rewrites the
 * returned authorize_code. Lifecycle calls are passed through, except onSaveInstanceState and
 * onBackPressed, which do nothing. Several wrappers react only to listed result codes, so an
 * unlisted code leaves the caller's callback uncalled.
 */
package com.norteria.jh.third.yw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.norteria.jsdk.UnionJSDK;
import com.norteria.jsdk.Model.AppInfo;
import com.norteria.jsdk.Model.CallbackListener;
import com.norteria.jsdk.Model.IAPI.AbstractOutCps;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.IAPI.LogoutCallback;
import com.norteria.jsdk.Model.Utils;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YwSdkModel extends AbstractOutCps {
    private static final String TAG = "样例";

    @Override
    public void init(final Activity act, int orientation, boolean debug, final IJcallBack callback) {
        // UnionSDK reports a successful init as 64. This wrapper first calls onResume(act), which
        // forwards to UnionSDK.onResume, and only then reports 909 to the caller. Every other code
        // becomes -1 with the original data.
        ICallback mCallback=new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                if(64 == resultCode) {
                    onResume(act);
                    callback.onFinished(909, data);
                } else {
                    callback.onFinished(-1, data);
                }
            }
        };
        // 将传入的方向参数转换为 UnionSDK 的方向值
        int pay_screen=0;
        // ORIENTATION_LANDSCAPE (183) maps to LANDSCAPE and 611 to PORTRAIT. Any other value shows a
        // toast, but init still proceeds with 0.
        switch (orientation){
            case UnionJSDK.ORIENTATION_LANDSCAPE:
                pay_screen= SdkInfo.LANDSCAPE;
                break;
            case 611:
                pay_screen= SdkInfo.PORTRAIT;
                break;
            default:
                pay_screen=0;
                Utils.show(act,"传入方向参数错误");
        }
        // mCallback, not the caller's callback, is handed over so the 64 to 909 translation
        // applies. pay_screen is 0 here when the orientation was not recognised.
        UnionSDK.getInstance().init(act, pay_screen, debug, mCallback);
    }

    @Override
    public void onPause(Activity activity) {
        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        UnionSDK.getInstance().onCreate(activity);
    }

    /**
     * savedInstanceState is ignored; both onCreate overloads make the same
     * UnionSDK.onCreate(activity) call.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        UnionSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        UnionSDK.getInstance().onStart(activity);
    }


    @Override
    public void onRestart(Activity activity) {
        UnionSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // UnionSDK.onNewIntent takes only the intent, so the activity is dropped and both
        // overloads behave the same.
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        UnionSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * Neither this method nor onBackPressed calls UnionSDK.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void setSwitchingAccountCallBack(final IJcallBack callback) {
        // Translates account-switch results: 0 to 951, 1 to 83, 2 to 24, and anything else to -1.
        // invokeAction uses the same table for login results.
        ICallback sCallback = new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                if(resultCode == 0){
                    callback.onFinished(951,data);
                }else if(resultCode==1){
                    callback.onFinished(83,data);
                }else if(resultCode==2){
                    callback.onFinished(24,data);
                } else {
                    callback.onFinished(-1,data);
                }
            }
        };
        UnionSDK.getInstance().setSwitchingAccountCallBack(sCallback);
    }

    @Override
    public void invokeAction(final Activity act, int operation, Bundle params, final IJcallBack callback) {
        // Each handled case assigns its own wrapper before calling UnionSDK; the default case
        // creates none.
        ICallback mCallback;

        // ACTION_LOGIN is sent to UnionSDK as action 33 and ACTION_LOGOUT as action 35. Any other
        // operation only shows a toast, and callback is never called.
        switch (operation){
            case UnionJSDK.ACTION_LOGIN:
                mCallback = new ICallback() {
                    @Override
                    public void onFinished(int resultCode, JSONObject data) {
                        Log.d(TAG, "登录: "+resultCode+" "+data.toString());
                        try {
                            switch (resultCode){
                                case 0:
                                    // Rewrites authorize_code by joining the platform id, the
                                    // original code and the YW_APPKEY value from
                                    // AppInfo.getMeteData with _jsdk_ separators. For platform id
                                    // p, code abc and key k, the result is p_jsdk_abc_jsdk_k.
                                    data.put("authorize_code",sdkController.params(act).getPlatformId()+"_jsdk_"+data.getString("authorize_code")+"_jsdk_"+AppInfo.getMeteData(act,"YW_APPKEY"));
                                    // j_game_id is added before the callback, so the caller
                                    // receives both fields in one object along with success code
                                    // 951.
                                    data.put("j_game_id",sdkController.params(act).getGameId());
                                    callback.onFinished(951,data);
                                    Log.i("JSDK_login", data.toString());
                                    break;
                                case 1:
                                    callback.onFinished(83,data);
                                    break;
                                case 2:
                                    callback.onFinished(24,data);
                                    break;
                                default:
                                    callback.onFinished(-1,data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                };
                UnionSDK.getInstance().invokeAction(act, 33, params, mCallback);
                break;
            case UnionJSDK.ACTION_LOGOUT:
                mCallback = new ICallback() {
                    @Override
                    public void onFinished(int resultCode, JSONObject data) {
                        Log.d(TAG, "登出: "+resultCode+" "+data.toString());

                        // Only 27 counts as a logout success and is reported as 322; every other
                        // code, including 0, becomes -1.
                        switch (resultCode){

                            case 27:
                                callback.onFinished(322,data);
                                break;
                            default:
                                callback.onFinished(-1,data);

                        }
                    }
                };
                UnionSDK.getInstance().invokeAction(act, 35, params, mCallback);
                break;

            default:
                Utils.show(act,"传入类型错误");

        }

    }

    @Override
    public void switchingAccount(Activity activity) {
        UnionSDK.getInstance().switchingAccount(activity);
    }

    @Override
    public void setLogoutCallback(final LogoutCallback logoutCallback) {
        // super.setLogoutCallback runs first. The anonymous class then bridges the two
        // LogoutCallback types, since UnionSDK takes the sdkpubliclib one while callers pass the
        // jsdk one.
        super.setLogoutCallback(logoutCallback);
        UnionSDK.getInstance().setLogoutCallback(new com.norteria.sdkpubliclib.isdk.LogoutCallback() {
            @Override
            public void logout() {
                logoutCallback.logout();
            }
        });
    }

    @Override
    public void onBackGameEntranceBefore() {
        // The base-class hook runs before UnionSDK is told.
        super.onBackGameEntranceBefore();
        UnionSDK.getInstance().onBackGameEntranceBefore();
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
    }


    @Override
    public void onPay(final Activity act, HashMap<String, Object> payParams, final IJcallBack callback) {
        // Pay results map 32 to 989, 33 to 645 and 34 to 867. Any other code is only logged, and
        // the caller hears nothing.
        ICallback mCallback=new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                Log.d(TAG, "支付: "+resultCode+" "+data.toString());
                if(resultCode==32){
                    callback.onFinished(989,data);
                }else if(resultCode==33){
                    callback.onFinished(645,data);
                }else if(resultCode==34){
                    callback.onFinished(867,data);
                }
            }

        };
        UnionSDK.getInstance().onPay(act, payParams, mCallback);
    }




    /**
     * Role updates map 0 to 0, 1 to 1 and 17 to 16; other codes are dropped. The Activity overload
     * below applies the same table and ignores its context.
     */
    @Override
    public void updateRoleInfo(HashMap<String, String> info, final IJcallBack callback) {
        UnionSDK.getInstance().updateRoleInfo(info, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                if (resultCode==0){
                    callback.onFinished(0,data);
                }else if(resultCode==1){
                    callback.onFinished(1,data);
                }else if(resultCode==17){
                    callback.onFinished(16,data);
                }
            }
        });
    }

    /**
     * 日志上报接口
     * @param event  日志事件常量
     * @param info  日志上报参数
     */
    @Override
    public void logReport(int event, HashMap<String, String> info) {
        // Only five event numbers are forwarded; 214 is renumbered to 383 and the rest keep their
        // value. Unlisted events, including 215 and 216, are dropped here, while the Activity
        // overload forwards those two as 384 and 385.
        switch (event){
            case 141:
                UnionSDK.getInstance().logReport(141, info);
                break;
            case 214:
                UnionSDK.getInstance().logReport(383, info);
                break;
            case 353:
                UnionSDK.getInstance().logReport(353, info);
                break;
            case 634:
                UnionSDK.getInstance().logReport(634, info);
                break;
            case 873:
                UnionSDK.getInstance().logReport(873, info);
                break;
        }
    }

    @Override
    public void initUserInfo(String uid, String username, String userSign) {
        UnionSDK.getInstance().initUserInfo(uid, username, userSign);
    }

    @Override
    public void initRoleInfo(HashMap<String, Object> info) {
        UnionSDK.getInstance().initRoleInfo(info);
    }

    @Override
    public void updateRoleInfo(Activity context, HashMap<String, String> info, final IJcallBack callback) {
        UnionSDK.getInstance().updateRoleInfo(info, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                if (resultCode==0){
                    callback.onFinished(0,data);
                }else if(resultCode==1){
                    callback.onFinished(1,data);
                }else if(resultCode==17){
                    callback.onFinished(16,data);
                }
            }
        });
    }
    @Override
    public void onCloseFloatWidget() {
        UnionSDK.getInstance().onCloseFloatWidget();
    }

    @Override
    public void setStartSwitchingAccountCallback(final IJcallBack saStartCallback) {

        // Unlike the other wrappers, this one passes the result code to the caller unchanged.
        ICallback mCallback = new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                saStartCallback.onFinished(resultCode,data);
            }
        };
        UnionSDK.getInstance().setStartSwitchingAccountCallback(mCallback);
    }

    /**
     * Builds a pass-through ICallback that hands code and data unchanged to the given IJcallBack.
     */
    private ICallback parse2Norteria(IJcallBack iJcallBack) {
        return new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                iJcallBack.onFinished(resultCode,data);
            }
        };
    }

    @Override
    public void startSplash(Activity activity) {
        // The splash screen's result returns to the activity's onActivityResult with request code
        // 907. The onActivityResult override here forwards whatever it receives to UnionSDK.
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        activity.startActivityForResult(intent,907);
    }

    @Override
    public void initBugReport(Application application) {
        CrashHandler.getInstance().init(application);
    }

    @Override
    public void logReport(Activity context, int event, HashMap<String, String> info) {
        // Extends the two-argument overload's table with 215 to 384 and 216 to 385; the context
        // argument is not used.
        switch (event){
            case 141:
                UnionSDK.getInstance().logReport(141, info);
                break;
            case 214:
                UnionSDK.getInstance().logReport(383, info);
                break;
            case 215:
                UnionSDK.getInstance().logReport(384, info);
                break;
            case 216:
                UnionSDK.getInstance().logReport(385, info);
                break;
            case 353:
                UnionSDK.getInstance().logReport(353, info);
                break;
            case 634:
                UnionSDK.getInstance().logReport(634, info);
                break;
            case 873:
                UnionSDK.getInstance().logReport(873, info);
                break;
        }
    }

    @Override
    public void isVIP(String token, final CallbackListener<Boolean> callbackListener) {
        // Bridges the two CallbackListener types; the Boolean is passed through unchanged.
        UnionSDK.getInstance().isVIP(token, new com.brivovex.sdk.union.model.CallbackListener<Boolean>() {
            @Override
            public void callback(Boolean data) {
                callbackListener.callback(data);
            }
        });
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        UnionSDK.getInstance().showVIPWindows(context);
    }

    @Override
    public void setRealNameCallbackListener(Activity activity, final IJcallBack realNameCallback) {
        // The real-name result is logged and then forwarded with its code and data unchanged.
        UnionSDK.getInstance().setRealNameCallback(new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                Log.i("JSDK_realName", data.toString());
                realNameCallback.onFinished(resultCode,data);
            }
        });
    }//初始化实名认证的监听

    @Override
    public void showTrigAntiIndulgence(Activity activity, int action, final IJcallBack callback) {
        Log.i("JSDK_DialogUrl", "start");
        // The anti-indulgence URL is read from the NorteriaConfig preferences, defaulting to an
        // empty string, but it is only logged. UnionSDK receives just the activity, action and
        // callback.
        SharedPreferences data = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        String url = data.getString("antiindulgence_dialog","");
        Log.i("JSDK_DialogUrl", url);
        UnionSDK.getInstance().showTrigAntiIndulgence(activity, action, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                callback.onFinished(resultCode,data);
            }
        });
    }

    @Override
    public void getDeviceId(Context context, final IJcallBack getDeviceIdCallback) {
        // The device id comes from UnionSDK.getOaid. Result 1 is forwarded with its data; any
        // other code is reported as 0 with null data, so callers must check for null before
        // reading it.
        UnionSDK.getInstance().getOaid(context, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                if(resultCode==1){
                    getDeviceIdCallback.onFinished(resultCode,data);
                }else {
                    getDeviceIdCallback.onFinished(0,null);
                }
            }
        });
    }

}
