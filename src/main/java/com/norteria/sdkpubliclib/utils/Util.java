package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {
    /**
     * The app key from the manifest meta-data YW_APPKEY, or null when it cannot be read.
     */
    public static String getYW_APPKEY(Context context) {
        try {
            Object key = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("YW_APPKEY");
            return key == null ? null : String.valueOf(key);
        } catch (Exception e) {
            return null;
        }
    }
}
