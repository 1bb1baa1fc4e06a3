package com.torritor.jh.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App helpers of the JH SDK.
 */
public final class AppUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUtil() {
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrofit on host with gson, calling back on the main thread.
     */
    public static Retrofit makeRetrofit(String host) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The application meta-data value of key as a string, or def when it is missing.
     */
    public static String getMetaData(Context context, String key, String def) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Closes the app: finishes the activity's task and ends the process.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
