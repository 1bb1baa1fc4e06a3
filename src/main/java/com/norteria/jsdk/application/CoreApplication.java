/*
 * Base Application that, while attaching, installs MultiDex and, on Android 9 and later, gives
 * every process but one named process its own WebView data directory, keyed by the process name
 * found by pid.
 */
package com.norteria.jsdk.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import java.util.List;

/**
 * 约玩 SDK 的 Application
 * 必须继承该类并在 AndroidManifest.xml 内定义 application 使其生效
 */
public abstract class CoreApplication extends Application {

    private static final String TAG = "application test";

    /**
     * 必须调用！！！
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决 65535问题
        MultiDex.install(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if(!"com.yc.kabuqinuo".equals(processName)){
                // Android 9 and later refuse to share one WebView data directory between processes
                // of an app, so the suffix is set here, before any WebView is created in this
                // process.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Matches this process's pid against the running processes; returns null for a null context or
     * when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : list) {
            if (processInfo.pid == android.os.Process.myPid()) {
                    return  processInfo.processName;

            }
        }
        return null;
    }
}
