/*
 * Stand-in for the Toutiao log SDK's AppLog (not served by a registry), a plain ad-attribution
 * service: init lets the code run; nothing here reads what it is started with.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void init(Context context, InitConfig initConfig) {
    }
}
