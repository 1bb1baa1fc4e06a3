/*
 * Reads SDK settings from the application's manifest meta-data through one shared instance.
 * initSdk stores the first non-null Context it receives. Most getters depend on that Context and
 * return a fallback value until it is set. Each getter reads its value once and caches it in a
 * field, so later calls skip the manifest; appId, appKey and xmlChannel are static, while the rest
 * live on the singleton. Orientation and SDK type are held as plain integer codes.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivovex.sdk.union.SDKManager;

public class SdkInfo {
    public static final String SDK_VERSION = "sdk_version";
    private static final String XML_yw_APP_KEY = "YW_APPKEY";
    private static final String XML_yw_JH_SIGN = "APP_SECRECT";
    private static final String XML_yw_PAY_SIGN = "YW_PAYSIGN";
    private static final String XML_yw_CHANNEL = "YW_CHANNEL";
    private static final String XML_yw_DEBUG = "YW_DEBUG";
    private static final String XML_tt_aid = "TT_AID";
    private static final String XML_tt_name = "TT_NAME";
    private static final String XML_JH_STATICSTICS_ID = "JH_STATISTICS_ID";
    private static final String XML_yw_YSDK_STATUS = "SDK_STATUS";




    private static final String TAG = "SdkInfo";
    private static Context context;

    private static String appId;
    private static String appKey;
    private static String xmlChannel;
    private String jhSign;
    private int status_id = 0;
    private String toutiaoName;
    private int toutiaoAid;
    private static SdkInfo instance = new SdkInfo();


    private SdkInfo() {
    }

    public void initSdk(Context context) {
        if (context == null) {
            Log.e(this.getClass().getSimpleName() + ", context is null");
        } else if (SdkInfo.context == null) {
            Log.d(TAG, this.getClass().getSimpleName() + ", init common sdk info");
            SdkInfo.context = context;
            // The version is only logged here, not stored.
            String version = SDKManager.getInstance().getSdkVersion();
            Log.d(TAG, this.getClass().getSimpleName() + ", version: " + version);
        } else {
            Log.d(TAG, "SdkInfo 只初始化一次, 忽略重复调用");
        }
    }



    public String getAppKey() {

        try {
            if (appId != null) {
                return appId;
            } else if (context == null) {
                Log.e("context is null");
                return null;
            } else {
                // A missing YW_APPKEY entry is cached as the text "null" by String.valueOf, so it
                // is never read again.
                appId = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_yw_APP_KEY));
            }

            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Shares the appId cache with getAppKey(), so whichever runs first fixes the value; cx is only
     * used when nothing is cached yet.
     */
    public String getAppKey(Context cx) {

        try {
            if (appId != null) {
                return appId;
            } else if (cx == null) {
                Log.e("context is null");
                return null;
            } else {
                appId = String.valueOf(cx.getPackageManager().getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_yw_APP_KEY));
            }

            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    public String getJhSign() {

        try {
            if (jhSign != null) {
                return jhSign;
            } else if (context == null) {
                Log.e("context is null");
                return null;
            } else {
                // Cached on the instance; a missing APP_SECRECT entry becomes the text "null", as
                // in getAppKey.
                jhSign = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_yw_JH_SIGN));
            }

            return jhSign;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    public int getYsdkStatus(Context cx) {
        // 0 means not yet read, so a manifest value of 0 is looked up again on every call.
        if (status_id != 0 ) {
            return status_id;
        }else {
            try {

                status_id = Integer.parseInt(String.valueOf(cx.getPackageManager().getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_yw_YSDK_STATUS)));
                return status_id;
            }catch (Exception e){
                // A missing or non-numeric SDK_STATUS is cached as 1; for example "2" is parsed
                // and kept as 2, while "x" gives 1 from then on.
                status_id=1;
                e.printStackTrace();
                return status_id;
            }
        }




    }



    public int getToutiaoAid(){

        try {
            // 0 is the unread marker. Parse failures are swallowed and leave it at 0, so the
            // lookup repeats on the next call.
            if (toutiaoAid != 0) {
                return toutiaoAid;
            } else if (context == null) {
                Log.e("context is null");
                return 0;
            } else {
                toutiaoAid = Integer.parseInt(String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_tt_aid)));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception ex){

        }

        return toutiaoAid;

    }

    public String getToutiaoName(){

        try {
            if (toutiaoName != null) {
                return toutiaoName;
            } else if (context == null) {
                Log.e("context is null");
                return "";
            } else {
                // A missing TT_NAME entry is cached as the text "null".
                toutiaoName = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_tt_name));
            }

            return toutiaoName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }


    }



    /**
     * Defaults to LANDSCAPE. It is static, so setOrientation affects every caller.
     */
    private static int SCREEN_ORIENTATION = SdkInfo.LANDSCAPE;

    public static boolean isDebugEnable(Context context) {
        try {
            // getBoolean returns false when YW_DEBUG is absent; initSdk is not needed because the
            // context is passed in.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(XML_yw_DEBUG);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static SdkInfo getInstance() {
        return instance;
    }

    public static boolean getDebug() {
        return false;
    }


    public String getPaySign() {
        try {
            if (appKey != null) {
                return appKey;
            } else if (context == null) {
                Log.e("context is null");
                return null;
            } else {
                // getString returns null for a missing or non-string YW_PAYSIGN; null is not
                // cached, so the lookup repeats on the next call.
                appKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(XML_yw_PAY_SIGN);
            }

            return appKey;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }




    public String getChannelFromXML() {
        try {
            if (xmlChannel != null) {
                return xmlChannel;
            } else {
                // Any failure, including no context or no YW_CHANNEL entry, returns "debug"
                // without caching it; a non-string value is kept through toString.
                xmlChannel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(XML_yw_CHANNEL).toString();

            }
            return xmlChannel;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("XSCPS>>ip地址获取异常 ：", "new version getChannelFromXML, NameNotFoundException. " + e.getMessage());
            return "debug";
        }

    }




    public static int getSDKType() {
        return ACTIVITY;
    }

    /**
     * Plain integer codes: getSDKType always reports ACTIVITY, and LANDSCAPE is the default
     * orientation.
     */
    public static final int WEB = 0;
    public static final int ACTIVITY = 1;
    public static final int SENSOR = 4;
    public static final int LANDSCAPE = 6;
    public static final int PORTRAIT = 7;

    public int getOrientation() {
        return SCREEN_ORIENTATION;
    }

    public void setOrientation(int screen_orientation) {
        SCREEN_ORIENTATION = screen_orientation;
    }

}
