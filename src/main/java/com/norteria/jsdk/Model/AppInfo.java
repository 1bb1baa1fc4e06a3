package com.norteria.jsdk.Model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings as the JSDK reads them.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * The application's manifest meta-data value under key as a string, "" when it is missing.
     */
    public static String getMeteData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
