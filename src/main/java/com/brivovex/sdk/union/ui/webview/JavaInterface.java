/*
 * Lets JavaScript in an Android WebView call into the SDK for account, registration, password
 * reset and payment actions. Account calls go through UserAction, and their callbacks show a toast
 * with the server's "msg" text or a built-in default. Registration and reset calls build a signed
 * JSON payload and pass it back into the page through WebLoginFragment.loadJs. To sign, fields are
 * URL-encoded into a query string and hashed with Cryptography.md5. Navigation and payment calls
 * forward to QuitInterface and WebPayInterface, which must be set through their setters before the
 * page uses them. Payment state sits in static fields that other SDK code reads through static
 * getters.
 */
package com.brivovex.sdk.union.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.util.HttpParam;
import com.brivovex.sdk.union.util.Time;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaInterface {
    /**
     * Bridge name constant; when the object is added to a WebView under this name, pages call its
     * methods as android.getAppID() and so on.
     */
    public static final String INTERFACE_NAME = "android";
    private int USEABLE = 1;
    private int UNUSABLE = 0;

    /**
     * Cached user name for getUserInfo, filled lazily or replaced through setUserInfo; it is per
     * instance, unlike the static payment fields below.
     */
    private String userInfo;
    private String payInfo;

    /**
     * These fields are static, so values written by requestPayOrder, requestPayOrder2 or the
     * static setters are shared by every instance and seen by the static getters.
     */
    private static String payType;
    private static int type;
    private static int action;
    private static String payParams;
    private static float totalFee;
    private static WebPayInterface webPayInterface;
    private WebLoginFragment loginFragment;
    private static String startUrl;
    private static String transactionId;

    private static String APP_ID = "app_id";
    private static String REYUN_SIGN = "sign";//签名
    private static String TIME = "time";//时间

    /**
     * Returns the cached value. When it is null or empty, it reads the current user's name once
     * and caches it, so later calls keep returning that name until setUserInfo replaces it.
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (TextUtils.isEmpty(userInfo)) {
            userInfo = UserManager.getInstance().getUserInfo().getUserName();
        }
        return userInfo;
    }

    /**
     * backPress and onQuit both route to QuitInterface.onQuit, so setQuitInterface must run before
     * the page calls either one, or the call throws NullPointerException.
     */
    @JavascriptInterface
    public void backPress() {
        quitInterface.onQuit();
    }

    @JavascriptInterface
    public void onQuit() {
        quitInterface.onQuit();
    }

    @JavascriptInterface
    public void back2LastPage() {
        quitInterface.back2LastPage();
    }

    /**
     * Returns the SDK app key, the same value quickReg and h5Reg put into jh_app_id.
     */
    @JavascriptInterface
    public String getAppID() {
        Log.i("JavaInterface, getAppID");
        return SDKManager.getInstance().getAppKey();
    }

    /**
     * Returns SDKManager's pay sign as is, with no local computation.
     */
    @JavascriptInterface
    public String getJHSign() {
        return SDKManager.getInstance().getPaySign();
    }

    /**
     * Forwards to the static webPayInterface, which must already be set through
     * setWebPayInterface.
     */
    @JavascriptInterface
    public void showPayQuitDialog() {
        Log.i("webview call showPayQuitDialog");
        webPayInterface.showPayQuitDialog();
    }

    /**
     * Ends the app by killing its own process; killProcess is called only when the pid is
     * non-zero, and nothing after it runs.
     */
    @JavascriptInterface
    public void quitGame() {
        android.util.Log.d("JS-android", "quitGame");
        int myPid = android.os.Process.myPid();
        if (myPid != 0) {
            android.os.Process.killProcess(myPid);
        }
    }

    @JavascriptInterface
    public void back2Game() {
        quitInterface.back2Game();
    }

    /**
     * Requests a code of type "bind" for the number. The result arrives in the callback: retCode
     * 22 is the only success branch, and every other code shows the failure toast. If data is
     * null, optString throws NullPointerException, which the catch below logs.
     */
    @JavascriptInterface
    public void sendSMSCode(String telNumber) {
        Log.i("javascript interface, sendSMSCode: " + telNumber);
        UserAction.getInstance().requestSMSCode(telNumber, "bind", new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i("bind tel, retCode: " + retCode + ", data: " + data);
                try {
                    if (retCode == 22) {
                        Log.i("send sms code success");
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg","发送成功"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg","获取验证码失败"), Toast.LENGTH_LONG).show();
                        Log.i("send sms code fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("javascript interface, sendSMSCode error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Binds the number to the current user's name using the code from sendSMSCode. In the
     * callback, 32 shows a toast and returns to the last page; 240, 33 and 170 show a toast only;
     * any other code does nothing.
     */
    @JavascriptInterface
    public void bindTel(String telNumber, String smsCode) {
        Log.i("bind tel, telNumber: " + telNumber);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Log.i("userInfo: " + userInfo);
        UserAction.getInstance().bindTel(userInfo.getUserName(), telNumber, smsCode, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i("bindTel, retCode: " + retCode + ", data: " + data);
                switch (retCode) {
                    case 32:
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg", "绑定手机成功"), Toast.LENGTH_LONG).show();
                        // Calls the outer back2LastPage, which goes through quitInterface.
                        back2LastPage();
                        break;
                    case 240:
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg", "粗错啦~"), Toast.LENGTH_LONG).show();
                        break;
                    case 33:
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg", "绑定手机失败"), Toast.LENGTH_LONG).show();
                        break;
                    case 170:
                        Toast.makeText(CUSDK.getInstance().getInitContext(),
                                data.optString("msg", "网络出错了啊.."), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both passwords pass through generatePassword before being sent with the real user name. On
     * retCode 26 the new value is stored locally and the page goes back; 25, 170 and 240 only show
     * a toast, and other codes are ignored.
     */
    @JavascriptInterface
    public void unionChangePassword(String currentPassword, String newPassword) {
        Log.i("unionChangePassword");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Log.i("userInfo: " + userInfo);
        String md5CurrentPassword = UserAction.getInstance().generatePassword(currentPassword);
        String md5NewPassword = UserAction.getInstance().generatePassword(newPassword);
        UserAction.getInstance().unionResetPassword(
                userInfo.getRealUserName(), md5CurrentPassword, md5NewPassword, new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {
                        Log.i("unionChangePassword, retCode: " + retCode + ", data: " + data);
                        switch (retCode) {
                            case 26:
                                Toast.makeText(CUSDK.getInstance().getInitContext(),
                                        data.optString("msg", "修改密码成功"), Toast.LENGTH_LONG).show();
                                // Re-reads the current UserInfo when the response arrives, not
                                // when the request was sent.
                                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                                // The UserInfo keeps the generatePassword result, while
                                // storeUserInfo also receives the plain newPassword.
                                userInfo.setPassword(md5NewPassword);
                                UserManager.getInstance().storeUserInfo(CUSDK.getInstance().getInitContext(),
                                        userInfo, newPassword);
                                back2LastPage();
                                break;
                            case 25:
                                Toast.makeText(CUSDK.getInstance().getInitContext(),
                                        data.optString("msg", "修改密码失败"), Toast.LENGTH_LONG).show();
                                break;
                            case 170:
                                Toast.makeText(CUSDK.getInstance().getInitContext(),
                                        data.optString("msg", "网络出错了啊.."), Toast.LENGTH_LONG).show();
                                break;
                            case 240:
                                Toast.makeText(CUSDK.getInstance().getInitContext(),
                                        data.optString("msg", "粗错鸟~"), Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Makes no server call: it shows a success toast and stores the given password on the current
     * UserInfo exactly as passed, without generatePassword.
     */
    @JavascriptInterface
    public void changePassword(final String password) {
        Toast.makeText(CUSDK.getInstance().getInitContext(),
                "修改密码成功", Toast.LENGTH_LONG).show();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        userInfo.setPassword(password);
        UserManager.getInstance().storeUserInfo(CUSDK.getInstance().getInitContext(), userInfo,
                password);
    }

    //==============================pay=============================
    @JavascriptInterface
    public void invokePay(int type, String params) {
        Log.i(getClass().getSimpleName() + ", webview call invokePay( type: " + type + ", params: " + params + ")");
        webPayInterface.invokePay(type, params);
    }

    /**
     * Records type and payType for getType and getPayType, then starts payment through the pay
     * handler.
     */
    @JavascriptInterface
    public void requestPayOrder(int type, String params, String payType) {
        Log.i(getClass().getSimpleName() + ", webview call requestPayOrder(type: " + type + ",params: " + params + ",payType: " + payType + ",action: " + action + ")");
        this.type = type;
        this.payType = payType;
        this.action = action;
        webPayInterface.invokePay(type, params);
    }

    /**
     * Same as requestPayOrder, and also stores startUrl so getStartUrl can return it later.
     */
    @JavascriptInterface
    public void requestPayOrder2(int type, String params, String payType,String startUrl) {
        Log.i(getClass().getSimpleName() + ", webview call requestPayOrder(type: " + type + ",params: " + params + ",payType: " + payType + ",action: " + action + ")");
        this.type = type;
        this.payType = payType;
        this.action = action;
        this.startUrl = startUrl;
        webPayInterface.invokePay(type, params);
    }

    /**
     * Opens the JSON's "shareUrl" value with ACTION_VIEW from the init context; values that are
     * not strings are converted with toString.
     */
    @JavascriptInterface
    public void startOpenUrl(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // get throws JSONException when "shareUrl" is absent, so no Intent is started in that
            // case.
            Object shareUrl = jsonObject.get("shareUrl");

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(shareUrl.toString());
            intent.setData(content_url);
            CUSDK.getInstance().getInitContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. A null or empty startUrl is replaced by the literal text "null" and
     * stored, so before any requestPayOrder2 call it returns "null".
     */
    public static String getStartUrl(){
        if (TextUtils.isEmpty(startUrl)){
            startUrl = "null";
        }
        return startUrl;
    }

    /**
     * Forwards the page's result code unchanged to the pay handler.
     */
    @JavascriptInterface
    public void onPayResult(int result) {
        webPayInterface.onPayResult(result);
    }

    /**
     * Shows the page-supplied text as a long toast.
     */
    @JavascriptInterface
    public void successMessage(String message) {
        Toast.makeText(CUSDK.getInstance().getInitContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so fragment work is posted
     * to the UI thread. setWebLoginFragment must have run first.
     */
    @JavascriptInterface
    public void loginSuccessMessage(final String message) {
        CUSDK.getInstance().getInitContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginFragment.handle(message);
            }
        });
    }

    // Escapes a JSON text so it can be embedded in a single-quoted JavaScript string literal
    private static String toJsString(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * The params argument is ignored. It collects device details, signs them with app key, channel
     * and time, and calls the page's quickReg function with the payload. A JSONException while
     * building extraData returns without calling the page.
     */
    @JavascriptInterface
    public void quickReg(String params) {
        final String jhAppId = SDKManager.getInstance().getAppKey();
        final String jhChannel = SDKManager.getInstance().getChannelId();
        final String jhTime = Time.unixTime(); // 时间戳
        JSONObject extraData = new JSONObject(); // 额外的信息
        try {
            extraData.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());//Android SDK 版本号
            extraData.put("android_version", SDKManager.getInstance().getAndroidVersion());//Android 版本号
            extraData.put("device_id", SDKManager.getInstance().getDeviceId());
            extraData.put("device_name", SDKManager.getInstance().getDeviceName());//手机型号
            extraData.put("imei", SDKManager.getInstance().getIMEI());
            extraData.put("ip_addr", SDKManager.getInstance().getLocalIpAddress());//ip 地址
            extraData.put("os", "Android");//操作系统
            extraData.put("jh_channel", SDKManager.getInstance().getChannelId());
            extraData.put("sdk_version", SDKManager.getInstance().getSdkVersion());//SDK 版本号
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // 组合签名的字符串
        String signString = extraData.toString();
        // The sign input is key=value pairs in alphabetical key order, with each value URL-encoded
        // and the jh_sign pair between jh_channel and time. For example, a channel "ab c" appears
        // as "ab+c".
        String extraDataTemp = null;
        String jhAppIdTemp = null;
        String jhChannelTemp = null;
        String jhTimeTemp = null;
        String signMessage = null;
        try {
            extraDataTemp = URLEncoder.encode(signString, "UTF-8");
            jhAppIdTemp = URLEncoder.encode(jhAppId, "UTF-8");
            jhChannelTemp = URLEncoder.encode(jhChannel, "UTF-8");
            jhTimeTemp = URLEncoder.encode(jhTime, "UTF-8");
            signMessage = "extra_data=" + extraDataTemp + "&jh_app_id=" + jhAppIdTemp + "&jh_channel=" + jhChannelTemp
                    + "&jh_sign=YOUR_JH_SIGN_KEY&time=" + jhTimeTemp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The Cryptography.md5 digest of the whole query string becomes the payload's "sign"
        // value.
        String jhSign = Cryptography.md5(signMessage);

        // 组合Ajax需要的json数据
        JSONObject jhData = new JSONObject();
        try {
            jhData.put("jh_app_id", jhAppId);
            jhData.put("jh_channel", jhChannel);
            jhData.put("extra_data", extraData);
            jhData.put("time", jhTime);
            jhData.put("sign", jhSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sJHData = jhData.toString();
        // Wraps the JSON in a single-quoted JavaScript call, so toJsString keeps quotes in values
        // from ending the literal.
        WebLoginFragment.loadJs("quickReg(\'" + toJsString(sJHData) + "\')");
    }

    /**
     * Acts only when "type" is "missionStart". Other types do nothing, and malformed JSON or a
     * JSONException from h5Reg is only printed.
     */
    @JavascriptInterface
    public void confirmReg(String params) {
        try {
            System.out.println("aaaa");
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            if ("missionStart".equals(type)) {
                h5Reg(params,jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "name" and "password", hands the plain pair to SignUpPromptFragment.signUpInfo, then
     * sends the generatePassword result to the page's confirmReg function. JSONException from the
     * puts below propagates to confirmReg.
     */
    private void h5Reg(String params, JSONObject jsonObject) throws JSONException {
        String userName = jsonObject.optString("name");
        String password = jsonObject.optString("password");
        SignUpPromptFragment.signUpInfo(userName, password);

        String md5Password = UserAction.getInstance().generatePassword(password);

        final String jhAppId = SDKManager.getInstance().getAppKey();
        final String jhChannel = SDKManager.getInstance().getChannelId();
        final String jhTime = Time.unixTime(); // 时间戳
        HashMap extraData = new HashMap<>(); //注册信息扩展
        extraData.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());//Android SDK 版本号
        extraData.put("android_version", SDKManager.getInstance().getAndroidVersion());//Android 版本号
        extraData.put("device_id", SDKManager.getInstance().getDeviceId());
        extraData.put("device_name", SDKManager.getInstance().getDeviceName());//手机型号
        extraData.put("imei", SDKManager.getInstance().getIMEI());
        extraData.put("ip_addr", SDKManager.getInstance().getLocalIpAddress());//ip 地址
        extraData.put("os", "Android");//操作系统
        extraData.put("jh_channel", SDKManager.getInstance().getChannelId());
        extraData.put("sdk_version", SDKManager.getInstance().getSdkVersion());//SDK 版本号

        // extraData is serialized through HttpParam for the log, the sign and the nested payload
        // object.
        String extraJson = HttpParam.map2JsonString(extraData);
        Log.d("XSCPS>>ip地址获取异常 ：", "extra: " + extraJson);
        Log.d("XSCPS>>ip地址获取异常 ：", " map2JsonString: " + HttpParam.map2JsonString(extraData));

        // 组合签名的字符串
        String signString = HttpParam.map2JsonString(extraData);
        String extraDataTemp = null;
        String jhAppIdTemp = null;
        String jhChannelTemp = null;
        String jhTimeTemp = null;
        String signMessage = null;
        try {
            extraDataTemp = URLEncoder.encode(signString, "UTF-8");
            jhAppIdTemp = URLEncoder.encode(jhAppId, "UTF-8");
            jhChannelTemp = URLEncoder.encode(jhChannel, "UTF-8");
            jhTimeTemp = URLEncoder.encode(jhTime, "UTF-8");
            // Keys stay alphabetical here too, and password and user_name are added. password and
            // user_name are not URL-encoded, while the other values are.
            signMessage = "extra_data=" + extraDataTemp + "&jh_app_id=" + jhAppIdTemp + "&jh_channel=" + jhChannelTemp
                    + "&jh_sign=YOUR_JH_SIGN_KEY&password=" + md5Password + "&time=" + jhTimeTemp + "&user_name=" + userName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String jhSign = Cryptography.md5(signMessage);

        // 组合Ajax需要的json数据
        JSONObject jhData = new JSONObject();
        // extraJson is parsed back into a JSONObject so extra_data is nested as an object rather
        // than as a quoted string.
        jhData.put("extra_data", new JSONObject(extraJson));
        jhData.put("jh_app_id", jhAppId);
        jhData.put("jh_channel", jhChannel);
        jhData.put("password", md5Password);
        jhData.put("user_name", userName);
        jhData.put("sign", jhSign);
        jhData.put("time", jhTime);

        String sJHData = jhData.toString();
        WebLoginFragment.loadJs("confirmReg(\'" + toJsString(sJHData) + "\')");
    }

    /**
     * Builds a "reset" verify-code request for the phone number and sends it to the page's
     * sendVerifyCode function. It uses the literal app id "999" instead of the SDK app key, and
     * jh_channel is in the payload but not in the sign.
     */
    @JavascriptInterface
    public void sendVerifyCode(String telephone) {
        final String jhTime = Time.unixTime(); // 时间戳
        final String jhChannel = SDKManager.getInstance().getChannelId();

        final String APP_ID = "999";
        // 组合签名的字符串
        String signMessage = null;
        try {
            // Pair order is jh_app_id, tel_num, type, jh_sign, time, and only the app id is
            // URL-encoded.
            signMessage = "jh_app_id=" + URLEncoder.encode(APP_ID, "UTF-8") + "&tel_num=" + telephone
                    + "&type=reset&jh_sign=YOUR_JH_SIGN_KEY&time=" + jhTime;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String jhSign = Cryptography.md5(signMessage);

        JSONObject jhData = new JSONObject();
        try {
            jhData.put("tel_num", telephone);
            jhData.put("jh_app_id", APP_ID);
            jhData.put("jh_channel", jhChannel);
            jhData.put("sign", jhSign);
            jhData.put("time", jhTime);
            jhData.put("type", "reset");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sJHData = jhData.toString();
        WebLoginFragment.loadJs("sendVerifyCode(\'" + toJsString(sJHData) + "\')");
    }

    /**
     * "missionStart" starts the reset request. "missionSuccess" only logs the number and tells the
     * user to log in with the new password, and any other type is ignored.
     */
    @JavascriptInterface
    public void confirmVerifyPwd(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            if ("missionStart".equals(type)) {
                confirmVerifyPassword(jsonObject);
            } else if ("missionSuccess".equals(type)) {
                Log.i("after resetPassword, autoLogin. telNumber: " + jsonObject.optString("tel"));
                Toast.makeText(CUSDK.getInstance().getInitContext(),
                        "修改密码成功，请使用新密码登录", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends phone, generatePassword result, code and time to the page's confirmVerifyPassword
     * function. The sign order is code, jh_app_id, tel_num, password, jh_sign, time, with only app
     * id and time URL-encoded, and the payload has no jh_channel.
     */
    private void confirmVerifyPassword(JSONObject jsonObject) throws JSONException {
        String telephone = jsonObject.optString("tel");
        String password = jsonObject.optString("password");
        String md5Password = UserAction.getInstance().generatePassword(password);
        String verifyCode = jsonObject.optString("verifyCode");

        final String jhTime = Time.unixTime(); // 时间戳
        final String APP_ID = "999";
        String signMessage = null;
        try {
            signMessage = "code=" + verifyCode + "&jh_app_id=" + URLEncoder.encode(APP_ID, "UTF-8") + "&tel_num=" + telephone + "&password=" + md5Password
                    + "&jh_sign=YOUR_JH_SIGN_KEY&time=" + URLEncoder.encode(jhTime, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String jhSign = Cryptography.md5(signMessage);

        JSONObject jhData = new JSONObject();
        jhData.put("tel_num", telephone);
        jhData.put("jh_app_id", APP_ID);
        jhData.put("password", md5Password);
        jhData.put("sign", jhSign);
        jhData.put("time", jhTime);
        jhData.put("code", verifyCode);

        String sJHData = jhData.toString();


        WebLoginFragment.loadJs("confirmVerifyPassword(\'" + toJsString(sJHData) + "\')");
    }

    /**
     * Get current action type
     *
     * @return action type
     */
    public static int getAction() {
        return action;
    }

    /**
     * The static getters return the last stored value, which is null or 0 before anything is set.
     */
    public static String getPayType() {
        return payType;
    }

    public static float getTotalFee() {
        return totalFee;
    }

    public static String getTransactionId() {
        return transactionId;
    }

    public static int getType() {
        return type;
    }

    /**
     * Static setters for SDK code; payParams set here is read by the page through getPayParams.
     */
    public static void setPayParams(String payParams) {
        JavaInterface.payParams = payParams;
    }

    public static void setPayType(String payType) {
        JavaInterface.payType = payType;
    }

    public static void setTotalFee(float totalFee) {
        JavaInterface.totalFee = totalFee;
    }

    public static void setTransactionId(String transactionId) {
        JavaInterface.transactionId = transactionId;
    }

    /**
     * Returns the per-instance payInfo set through setPayInfo, or null until it is set.
     */
    @JavascriptInterface
    public String getPayInfo() {
        return payInfo;
    }

    @JavascriptInterface
    public String getPayParams() {
        return payParams;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Null until setQuitInterface runs; backPress, onQuit, back2LastPage, back2Game and the
     * success branches of bindTel and unionChangePassword all dereference it.
     */
    private QuitInterface quitInterface;

    public void setQuitInterface(QuitInterface quitInterface) {
        this.quitInterface = quitInterface;
    }

    /**
     * Implemented by the hosting screen: onQuit serves backPress and onQuit, back2LastPage serves
     * successful bind and password changes, and back2Game serves back2Game.
     */
    public interface QuitInterface {
        public void onQuit();

        public void back2LastPage();

        public void back2Game();
    }

    /**
     * Replaces the cached name; passing null or an empty string makes getUserInfo reload it from
     * UserManager.
     */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setWebLoginFragment(WebLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }


    //===============================pay=======================
    public void setWebPayInterface(WebPayInterface webPayInterface) {
        this.webPayInterface = webPayInterface;
    }

    /**
     * Pay handler used by showPayQuitDialog, invokePay, requestPayOrder, requestPayOrder2 and
     * onPayResult.
     */
    public interface WebPayInterface {
        public void showPayQuitDialog();

        public void invokePay(int type, String params);

        public void onPayResult(int type);
    }

    public interface CallBackInterface {
        public void onUnionChangePasswordFinished(int resultCode);
    }
}
