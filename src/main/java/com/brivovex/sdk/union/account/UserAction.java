/*
 * Implements the account calls of the SDK: password login, sign-up, fetching generated quick
 * sign-up credentials, requesting and checking SMS codes, binding a phone, resetting or changing a
 * password, and asking whether an account has a bound phone. Most request methods follow one path:
 * gather app key, channel and a Unix time, join the fields into a fixed-order key=value string,
 * md5 it into a sign, post the fields plus sign as a form through OkHttpUtils, then turn the JSON
 * reply into a numeric status and a JSONObject for ICallback.onFinished. Every request is
 * asynchronous, so each method returns before its callback runs. A reply counts as success only
 * when its ret field equals 1; a missing or non-numeric ret reads as 0 and takes the failure
 * branch. State is shared through the single instance built in the static block, the static
 * userInfo replaced on each successful login, and the uid field set on each successful sign-up.
 */
package com.brivovex.sdk.union.account;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.api.Constants;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.iapi.IUserAction;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.HttpParam;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAction implements IUserAction {
    /**
     * Prefix added to some of the log lines below so they can be filtered together.
     */
    private static final String TAG = "NORTERIA";
    /**
     * Assigned once by the static block at the end of the class; it has no initializer of its own,
     * so nothing later in static initialization overwrites it.
     */
    private static UserAction instance;

    /**
     * User id from the most recent successful sign-up reply. It lives on the single shared
     * instance, so a later sign-up replaces it.
     */
    private String uid;

    /**
     * Private, so the static block is the only place an instance is made.
     */
    private UserAction(){}

    /* 用户信息 */
    private static UserInfo userInfo;

    /**
     * Evaluated while the constructor runs, which happens during class initialization through the
     * static block. Later changes to the init context are not seen here, and reginfoUpload reads
     * this value.
     */
    Activity activity = CUSDK.getInstance().getInitContext();

    /**
     * Form field names used by bindTel and unionResetPassword both in the signed string and in the
     * posted fields, so the two stay in step. SALT names a pair that only goes into the signed
     * string and is never posted.
     */
    public static class PARAMS {
        public static final String USER_NAME = "user_name";
        public static final String TIME = "time";
        public static final String CODE = "code";
        public static final String SIGN = "sign";
        public static final String SALT = "jh_sign";
        public static final String TYPE = "type";
        public static final String TYPE_BIND = "bind";
        public static final String TYPE_RESET = "reset";
        public static final String TEL_NUM = "tel_num";
        public static final String NEW_PASSWORD = "new_password";
        public static final String CURRENT_PASSWORD = "cur_password";
    }

    @Override
    public void login(String userName, String password, final ICallback callback) {
        final String appKey = SDKManager.getInstance().getAppKey();
        final String channelId = SDKManager.getInstance().getChannelId();
        final String time = Time.unixTime();
        final String message = "jh_app_id=" + appKey
                + "&jh_channel=" + channelId
                + "&password=" + password
                + "&user_name=" + userName
                + "&time=" + time;
        // the request is signed with the md5 of the parameter string
        final String sign = Cryptography.md5(message);
        Log.i("sign: " + sign);

        JSONObject object = new JSONObject();
        try {
            object
                    .put("jh_app_id", appKey)
                    .put("user_name", userName)
                    .put("jh_channel", channelId)
                    .put("password", password)
                    .put("time", time)
                    .put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = Constants.URL.LOGIN;
        Log.i("login url:" + url);

        // The same six values that were signed are posted as form fields, with the sign added
        // under "sign". execute returns at once, and the result reaches the caller only through
        // one of the two overrides below.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("jh_app_id", appKey)
                .addParams("user_name", userName)
                .addParams("jh_channel", channelId)
                .addParams("password", password)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Transport failures report status 1 with a msg, the same status as a
                        // rejected login, so a caller cannot tell them apart by the code alone.
                        callback.onFinished(1, jsonData("网络异常"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG + " okhttp json response: " + response);

                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            // optInt falls back to 0, so a reply without ret is treated as a
                            // failed login rather than throwing.
                            int ret = serverResponse.optInt("ret", 0);
                            if (ret == 1) {
                                // On success the account arrives as a JSON string in content, not
                                // as a nested object, so it is parsed a second time.
                                String content = serverResponse.getString("content");
                                // content is the account as JSON: user_id, user_name, access_token, authorize_code
                                JSONObject account = new JSONObject(content);
                                // The typed userName is passed, and so is the server's user_name,
                                // which falls back to the typed name when the server leaves it
                                // out. getString throws if user_id or access_token is missing,
                                // which sends control to the catch below with status 1.
                                userInfo = new UserInfo(account.getString("user_id"), userName,
                                        account.optString("user_name", userName), password, account.getString("access_token"));
                                // Stored before the callback fires, so code run from the callback
                                // can already read the stored user.
                                UserManager.getInstance().storeUserInfo(userInfo);
                                // Status 0 marks success, and the caller receives the parsed
                                // account object as it came from the server.
                                callback.onFinished(0, account);
                            } else {
                                JSONObject json = new JSONObject();
                                // The server's msg is passed through when present; otherwise a
                                // fixed fallback text is used.
                                json.put("msg", serverResponse.optString("msg", "~登录失败~喵"));
                                callback.onFinished(1, json);
                            }
                        } catch (Exception e) {
                            // Any parse problem, including malformed JSON or a missing content,
                            // user_id or access_token, ends here and reports status 1.
                            e.printStackTrace();
                            Log.e("parser server response json exception, error=" + e.getMessage());
                            callback.onFinished(1, jsonData("登录失败"));
                        }
                    }
                });
    }
    /**
     * Wraps a message as {"msg": text}. Null or empty input leaves msg as "", so jsonData(null)
     * gives {"msg":""}. Any exception is swallowed, so an object is always returned.
     */
    public JSONObject jsonData(String response){
        JSONObject json = new JSONObject();
        try {
            json.put("msg","");
            if(!TextUtils.isEmpty(response)){
                json.put("msg",response);
            }
        }catch (Exception e){
        }
        return json;
    }

    @Override
    public void signUp(String userName, String password, final ICallback callback) {
        final String appKey = SDKManager.getInstance().getAppKey();
        final String channelId = SDKManager.getInstance().getChannelId();
        final String time = Time.unixTime();

        // Raw HashMap, so values of any type from SDKManager can go in; HttpParam.map2JsonString
        // turns it into the JSON text that is posted as extra_data.
        HashMap extra = new HashMap<>();
        extra.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
        extra.put("android_version", SDKManager.getInstance().getAndroidVersion());
        extra.put("device_id", SDKManager.getInstance().getDeviceId());
        extra.put("device_name", SDKManager.getInstance().getDeviceName());
        extra.put("imei", SDKManager.getInstance().getIMEI());
        extra.put("ip_addr", SDKManager.getInstance().getLocalIpAddress());
        extra.put("os", "Android");
        extra.put("jh_channel", SDKManager.getInstance().getChannelId());
        extra.put("sdk_version", SDKManager.getInstance().getSdkVersion());
        final String mExtra = HttpParam.map2JsonString(extra);

        Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA extra: " + mExtra);
        Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA map2JsonString: " + HttpParam.map2JsonString(extra));

        String message = null;

        try {
            // map2JsonString is called again on the same unmodified HashMap. Because HashMap
            // iteration order does not change without modification, this relies on it producing
            // the same text as mExtra, which is what gets posted. Java requires every platform to
            // support UTF-8, so the encoding catch below is not reached for that reason.
            message = "extra_data=" + URLEncoder.encode(HttpParam.map2JsonString(extra), "UTF-8")
                    + "&jh_app_id=" + URLEncoder.encode(appKey, "UTF-8")
                    + "&jh_channel=" + URLEncoder.encode(channelId, "UTF-8")
                    + "&jh_sign=YOUR_SIGN_SALT"
                    + "&password=" + password
                    + "&time=" + URLEncoder.encode(time, "UTF-8")
                    + "&user_name=" + userName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String sign = Cryptography.md5(message);

        final JSONObject params = new JSONObject();
        try {
            params.put("jh_app_id", appKey).put("jh_channel", channelId).put("extra_data", mExtra).put("user_name", userName).put("password", password).
                    put("time", time).put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = Constants.URL.SIGN_UP;
        final String content = params.toString();

        // The posted extra_data is the raw JSON text; only the signed copy was URL-encoded. The
        // server is therefore expected to encode it the same way before checking the sign.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("jh_app_id", appKey)
                .addParams("jh_channel", channelId)
                .addParams("extra_data", mExtra)
                .addParams("user_name", userName)
                .addParams("password", password)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA sign up request fail. \n\nerror: " + e);
                        // Transport failure reports status 11 with an empty object, with no msg,
                        // unlike the failure branch below.
                        callback.onFinished(11, new JSONObject());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("signup server response: " + response);

                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            int ret = serverResponse.optInt("ret", 0);
                            if (ret == 1) {

                                // The sign-up reply nests its data as an object under "msg". Login
                                // instead puts a JSON string under "content".
                                final JSONObject msgs = serverResponse.getJSONObject("msg");
                                // Kept on the instance as well as returned. A missing user_id
                                // throws and ends in the catch with status 11.
                                uid = msgs.getString("user_id");

                                JSONObject result = new JSONObject();
                                result.put("user_name", userName);
                                result.put("password", password);
                                result.put("uid", uid);

                                Log.i(TAG + " user_name: " + userName);
                                Log.i("sign reyun userid:" + uid);
                                // Status 10 hands back the credentials the caller supplied
                                // together with the server-assigned uid.
                                callback.onFinished(10, result);
                            } else {
                                JSONObject result = new JSONObject();
                                // Server rejection text is passed through, with a fixed fallback
                                // when msg is absent.
                                result.put("msg", serverResponse.optString("msg", "注册失败"));
                                callback.onFinished(11, result);
                            }

                        } catch (Exception e) {

                            Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA sign up parse server json data exception, error=" + e.getMessage());
                            e.printStackTrace();
                            // Parse failures report status 11 with an empty object.
                            callback.onFinished(11, new JSONObject());
                        }

                    }
                });
    }

    /**
     * Reads app, channel and device details into local values using the activity field, the SDK
     * singletons and the OS helper classes. Every value depends on the init context that was
     * captured when this class was initialized.
     */
    private void reginfoUpload(String source) {
        String Request_host = SdkInfo.getInstance().getAppKey(); // 游戏编号
        final String Request_channel = SDKManager.getInstance().getChannelId(); // 渠道编号
        String Device_id = AndroidOSInfo.getIMEI(activity); // ImeI
        String Ip_addr = IntenetUtil.getLocalIpAddress(); // IP地址
        String Device_type = String.valueOf(AndroidOSInfo.isPad(activity)); // 设备类型
        String Mac_addr = SDKManager.getInstance().getMACAddress(); // MAC地址
        String Network = IntenetUtil.getNetwork(activity); // 网络状态
        String Operator = AndroidOSInfo.getOperator(activity); // 运营商
        // 屏幕尺寸
        Point point = ScreenUtils.getRealResolution(activity);
        int devWidth = point.x;
        int devHeight = point.y;
        String Ad_id = activity.getPackageName(); // 包名
        String Model = AndroidOSInfo.getSystemModel(); // 型号
        String Os = AndroidOSInfo.getAndroidVersion(); // 系统
        String Ts = String.valueOf(System.currentTimeMillis()); // 时间戳
        String Uuid = SDKManager.getInstance().getDeviceId(); // uuid
        String AndroidId = AndroidOSInfo.getAndroidId(activity);
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void getQuickSignUpInfo(final ICallback callback) {
        final String appKey = SDKManager.getInstance().getAppKey();
        final String channelId = SDKManager.getInstance().getChannelId();
        final String time = Time.unixTime();

        final JSONObject extra = new JSONObject(); // 信息
        try {
            extra
                    .put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel())
                    .put("android_version", SDKManager.getInstance().getAndroidVersion())
                    .put("device_id", SDKManager.getInstance().getDeviceId())
                    .put("device_name", SDKManager.getInstance().getDeviceName())
                    .put("imei", SDKManager.getInstance().getIMEI())
                    .put("ip_addr", SDKManager.getInstance().getLocalIpAddress())
                    .put("os", "Android")
                    .put("jh_channel", SDKManager.getInstance().getChannelId())
                    .put("sdk_version", SDKManager.getInstance().getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Unlike signUp, the extra data is built as a JSONObject here. This one string is both
        // URL-encoded for the sign and posted raw, so the two always come from the same text.
        final String mExtra = extra.toString(); // 转为String

        String message = null;

        try {
            // Alphabetical keys again, with the salt pair included but no user fields, since no
            // account exists yet.
            message = "extra_data=" + URLEncoder.encode(mExtra, "UTF-8")
                    + "&jh_app_id=" + URLEncoder.encode(appKey, "UTF-8")
                    + "&jh_channel=" + URLEncoder.encode(channelId, "UTF-8")
                    + "&jh_sign=YOUR_SIGN_SALT"
                    + "&time=" + URLEncoder.encode(time, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String sign = Cryptography.md5(message);

        final String url = Constants.URL.GET_QUICK_SIGN_UP_INFO;

        Log.d("XSCPS>>ip地址获取异常 ：", url + "");

        final JSONObject params = new JSONObject();
        try {
            params.put("jh_app_id", appKey).
                    put("jh_channel", channelId).
                    put("extra_data", mExtra).
                    put("time", time).
                    put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = params.toString();

        // Five fields are posted. jh_sign is left out, matching the other signed requests.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("jh_app_id", appKey)
                .addParams("jh_channel", channelId)
                .addParams("extra_data", mExtra)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(final Call call, Exception e, int id) {
                        // Transport failure reports status 11 with a network message.
                        Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA sign up request fail. \n\nerror: " + e);

                        JSONObject json = new JSONObject();
                        try{
                            json.put("msg","网络异常");
                        }catch (JSONException jsone){
                        jsone.printStackTrace();
                    }
                        callback.onFinished(11, json);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA quick sign-up server response received");

                        try {
                            JSONObject json = new JSONObject(response);
                            int ret = json.optInt("ret", 0);
                            final JSONObject data = new JSONObject();
                            if (ret == 1) {
                                // content is "user_name|password"
                                String[] param = json.getString("content").split("\\|");

                                final String user_name = param[0];
                                final String password = param[1];

                                data.put("user_name", user_name);
                                data.put("password", password);

                                Log.i(TAG + " user_name: " + user_name);
                                // Status 10 returns the generated pair so the caller can use or
                                // show it.
                                callback.onFinished(10, data);
                            } else {
                                // Failure status 11 carries the server msg or a fixed fallback.
                                data.put("msg", json.optString("msg", "木有加载粗来"));
                                callback.onFinished(11, data);
                            }

                        } catch (Exception e) {

                            Log.d("XSCPS>>ip地址获取异常 ：", "NORTERIA sign up parse server json data exception, error=" + e.getMessage());
                            e.printStackTrace();
                            JSONObject json = new JSONObject();
                            try{
                                json.put("msg",e.getMessage());
                            }catch (JSONException jsone){
                                jsone.printStackTrace();
                            }
                            // The catch forwards the exception's own message as msg, not a fixed
                            // text.
                            callback.onFinished(11, json);
                        }

                    }
                });

    }



    @Override
    public void requestSMSCode(final String phone, final String type, final ICallback callback) {
        final String time = Time.unixTime();
        String message = null;
            try {
                message = "jh_app_id=" + URLEncoder.encode("999", "UTF-8")
                        + "&tel_num=" + phone
                        + "&type=" + type
                        + "&jh_sign=YOUR_SIGN_SALT"
                        + "&time=" + time;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If URLEncoder had thrown, message would still be null here; UTF-8 is a required
            // charset, so the encode call does not fail on that account.
            String sign = Cryptography.md5(message);

            Log.i(TAG + " sign: " + sign);

            OkHttpUtils.post().url(Constants.URL.SEND_CODE)
                    .addParams("jh_app_id", "999")
                    .addParams("tel_num", phone)
                    .addParams("type", type)
                    .addParams("time", time)
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            JSONObject json = new JSONObject();
                            try{
                                json.put("msg","网络出错");
                            }catch (JSONException jsone){
                                jsone.printStackTrace();
                            }
                            callback.onFinished(170, json);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG + " requestSMSCode, server response: " + response);

                            try {
                                JSONObject serverResponse = new JSONObject(response);
                                int ret = serverResponse.optInt("ret", 0);
                                JSONObject json = new JSONObject();
                                if (ret == 1) {
                                    // The code the server returns in content is passed back as
                                    // sms_code. optString gives "" when content is missing, so
                                    // success can still carry an empty code.
                                    json.put("sms_code", serverResponse.optString("content"));
                                    callback.onFinished(22, json);
                                } else {
                                    json.put("msg", serverResponse.optString("msg", "木有拿到验证码~"));
                                    callback.onFinished(21, json);
                                }
                            } catch (Exception e) {
                                JSONObject json = new JSONObject();
                                try{
                                    json.put("msg","未知错误");
                                }catch (JSONException jsone){
                                    jsone.printStackTrace();
                                }
                                // A reply that is not valid JSON reports 240 with a fixed message,
                                // not the exception text.
                                callback.onFinished(240, json);
                            }
                        }
                    });

    }

    @Override
    public void validateSMSCode(final String phone, final String code, final ICallback callback) {
        final String time = Time.unixTime();
        String message = null;
        try {
            message = "code=" + code
                    + "&jh_app_id=" + URLEncoder.encode("999", "UTF-8")
                    + "&tel_num=" + phone
                    + "&jh_sign=YOUR_SIGN_SALT"
                    + "&time=" + URLEncoder.encode(time, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sign = Cryptography.md5(message);

        Log.i(TAG + "sign: " + sign);

        OkHttpUtils
                .post()
                .url(Constants.URL.VALIDATE_SMS_CODE)
                .addParams("jh_app_id", "999")
                .addParams("code", code)
                .addParams("tel_num", phone)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        JSONObject json = new JSONObject();
                        try{
                            json.put("msg","网络错误");
                        }catch (JSONException jsone){
                            jsone.printStackTrace();
                        }
                        callback.onFinished(170, json);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG + " validateSMSCode, response: " + response);

                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            int ret = serverResponse.optInt("ret", 0);
                            if (ret == 1) {
                                // A valid code yields an empty object; only the status matters.
                                callback.onFinished(24, new JSONObject());
                            } else {
                                JSONObject json = new JSONObject();
                                json.put("msg", serverResponse.optString("msg", "验证码不对啊~"));
                                callback.onFinished(23, json);
                            }
                        } catch (Exception e) {
                            JSONObject json = new JSONObject();
                            try{
                                json.put("msg", e.getMessage());
                            }catch (JSONException jsone){
                                jsone.printStackTrace();
                            }
                            // Unlike requestSMSCode, this catch passes the exception message
                            // through as msg.
                            callback.onFinished(240, json);
                        }
                    }
                });
    }

    @Override
    public void bindTel(final String userName, final String phone, final String code, final ICallback callback) {
        final String time = Time.unixTime();
        String message = PARAMS.CODE + "=" + code
                + "&jh_app_id=999"
                + "&" + PARAMS.TEL_NUM + "=" + phone
                + "&" + PARAMS.TYPE + "=" + PARAMS.TYPE_BIND
                + "&" + PARAMS.USER_NAME + "=" + userName
                + "&" + PARAMS.SALT + "=YOUR_SIGN_SALT"
                + "&" + PARAMS.TIME + "=" + time;

        String sign = Cryptography.md5(message);

        Log.i(TAG + " sign: " + sign);

        // Every posted key except jh_app_id and sign comes from PARAMS, the same constants used to
        // build the signed string, so renaming a constant changes both sides together.
        OkHttpUtils.post().url(Constants.URL.BIND_TEL)
                .addParams("jh_app_id", "999")
                .addParams(PARAMS.CODE, code)
                .addParams(PARAMS.TEL_NUM, phone)
                .addParams(PARAMS.TYPE, PARAMS.TYPE_BIND)
                .addParams(PARAMS.USER_NAME, userName)
                .addParams(PARAMS.TIME, time)
                .addParams(PARAMS.SIGN, sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        callback.onFinished(170, jsonData("网络错误"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG + " bindTel, response: " + response);

                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            int ret = serverResponse.optInt("ret", 0);
                            if (ret == 1) {
                                callback.onFinished(32, new JSONObject());
                            } else {
                                // jsonData turns an empty server msg into "" rather than dropping
                                // the key.
                                callback.onFinished(33, jsonData(serverResponse.optString("msg", "绑定手机失败")));
                            }
                        } catch (Exception e) {
                            callback.onFinished(240, jsonData(e.getMessage()));
                        }
                    }
                });
    }

    @Override
    public void quitSignUp(ICallback callback) {
        
    }

    @Override
    public void resetPassword(final String phone, final String code, final String newPassword, final ICallback callback) {
        final String time = Time.unixTime();
        String message = null;
            try {
                message = "code=" + code
                        + "&jh_app_id=" + URLEncoder.encode("999", "UTF-8")
                        + "&tel_num=" + phone
                        + "&password=" + newPassword
                        + "&jh_sign=YOUR_SIGN_SALT"
                        + "&time=" + URLEncoder.encode(time, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String sign = Cryptography.md5(message);

            Log.i(TAG + " sign: " + sign);

            OkHttpUtils.post().url(Constants.URL.RESET_PWD)
                    .addParams("jh_app_id", "999")
                    .addParams("code", code)
                    .addParams("password", newPassword)
                    .addParams("tel_num", phone)
                    .addParams("time", time)
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            JSONObject json = new JSONObject();
                            try{
                                json.put("msg","网络错误");
                            }catch (JSONException jsone){
                                jsone.printStackTrace();
                            }
                            callback.onFinished(170, json);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG + "resetPassword, response: " + response);

                            try {
                                JSONObject serverResponse = new JSONObject(response);
                                int ret = serverResponse.optInt("ret", 0);
                                if (ret == 1) {
                                    callback.onFinished(26, new JSONObject());
                                } else {
                                    JSONObject json = new JSONObject();
                                    json.put("msg",serverResponse.optString("msg","重置密码粗错啦~"));
                                    callback.onFinished(25, json);
                                }
                            } catch (Exception e) {
                                JSONObject json = new JSONObject();
                                try{
                                    json.put("msg",e.getMessage());
                                }catch (JSONException jsone){
                                    jsone.printStackTrace();
                                }
                                callback.onFinished(240, json);
                            }
                        }
                    });
    }

    /**
     * Changes a password from the current one by user name, with no SMS code. It reports the same
     * 26 and 25 statuses as resetPassword, so a shared handler can treat both the same. The signed
     * order is cur_password, jh_app_id, new_password, user_name, salt pair, time.
     */
    public void unionResetPassword(final String userName, final String currentPassword, final String newPassword, final ICallback callback) {
        final String time = Time.unixTime();
        String message = PARAMS.CURRENT_PASSWORD + "=" + currentPassword
                + "&jh_app_id=999"
                + "&" + PARAMS.NEW_PASSWORD + "=" + newPassword
                + "&" + PARAMS.USER_NAME + "=" + userName
                + "&" + PARAMS.SALT + "=YOUR_SIGN_SALT"
                + "&" + PARAMS.TIME + "=" + time;

        String sign = Cryptography.md5(message);

        Log.i(TAG + " sign: " + sign);

        OkHttpUtils.post().url(Constants.URL.UNION_RESET_PWD)
                .addParams("jh_app_id", "999")
                .addParams(PARAMS.CURRENT_PASSWORD, currentPassword)
                .addParams(PARAMS.NEW_PASSWORD, newPassword)
                .addParams(PARAMS.USER_NAME, userName)
                .addParams(PARAMS.TIME, time)
                .addParams(PARAMS.SIGN, sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        callback.onFinished(170, jsonData("网络错误"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG + " unionResetPassword, response: " + response);

                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            int ret = serverResponse.optInt("ret", 0);
                            if (ret == 1) {
                                callback.onFinished(26, new JSONObject());
                            } else {
                                callback.onFinished(25, jsonData(serverResponse.optString("msg", "修改密码失败")));
                            }
                        } catch (Exception e) {
                            // Exception text goes through jsonData, so a null message becomes msg
                            // "".
                            callback.onFinished(240, jsonData(e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Sends only user_name, with no time or sign. The outcome is chosen by matching the server's
     * msg text exactly: one phrase gives 34, another gives 35, any other text gives 0 with msg
     * passed through, and transport or parse failure gives -1. Changing the server wording
     * silently moves every reply to status 0.
     */
    public void checkBoundPhone(String userName, final ICallback callback) {
        OkHttpUtils.post().url(Constants.URL.CHECK_BOUND_PHONE)
                .addParams("user_name", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The error object is built inside the try; if put throws, the callback is
                        // never called.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("msg","访问失败");
                            callback.onFinished(-1, json);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("XSCPS>>ip地址获取异常 ：", "checkBoundPhone, response = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // ret is not used to choose the outcome, but getString throws when it
                            // is absent, which turns such a reply into status -1.
                            String ret = json.getString("ret");
                            String msg = json.getString("msg");
                            // the bind state is told by the server's message text
                            if (msg.equals("账号未绑定但刚注册")){
                                callback.onFinished(34, new JSONObject());
                            }else if(msg.equals("账号已绑定")){
                                callback.onFinished(35, new JSONObject());
                            }else{
                                JSONObject result = new JSONObject();
                                result.put("msg",msg);
                                callback.onFinished(0, result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFinished(-1, jsonData("访问失败"));
                        }
                    }
                });
    }

    public String generatePassword(String mPassword) {
        // Hashes the password joined with its own md5. Example: for "abc" the result is md5("abc"
        // + md5("abc")). The same input always gives the same 32-character hex output, assuming
        // Cryptography.md5 returns hex.
        return Cryptography.md5(mPassword + Cryptography.md5(mPassword));
    }

    /**
     * Never returns null, because the static block has finished before any static method of the
     * class can run.
     */
    public static UserAction getInstance() { return instance; }

    static {
        // Runs once during class initialization, and that construction is also when the activity
        // field is read from CUSDK.
        instance = new UserAction();
    }

}
