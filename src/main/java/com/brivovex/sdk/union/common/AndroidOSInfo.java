/*
 * Static lookups of device and system facts. Each call reads directly from the Context, the Build
 * constants or the secure settings, and nothing is kept between calls. The IMEI is delegated to
 * the DeviceInfo singleton for the given context.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts about the device and its system.
 */
public class AndroidOSInfo {
    public static String getIMEI(Context context) {
        return DeviceInfo.getInstance(context).getIMEI();
    }

    /**
     * Masks screenLayout down to its size bits and compares them as numbers, so both the large and
     * the extra-large size classes count as a pad.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The SIM operator's name, or "" without a SIM.
     */
    public static String getOperator(Context context) {
        // A missing telephony service gives "" as well.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
