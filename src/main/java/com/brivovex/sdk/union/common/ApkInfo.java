package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the game's own package.
 */
public class ApkInfo {
    /**
     * The game's version code, 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
