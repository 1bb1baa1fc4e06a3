/*
 * Stand-in for the Toutiao log SDK's AppLog (not served by a registry), a plain ad-attribution
 * service: init keeps the config it was started with.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    /** The app id it was started with, null before init. */
    public static String getAid() {
        return config == null ? null : config.getAid();
    }
}
