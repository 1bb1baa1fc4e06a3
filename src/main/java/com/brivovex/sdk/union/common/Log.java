package com.brivovex.sdk.union.common;

/**
 * The SDK's log, under the tag NORTERIA unless a tag is given.
 */
public class Log {
    private static final String TAG = "NORTERIA";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
