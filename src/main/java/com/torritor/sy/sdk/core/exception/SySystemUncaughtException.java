/*
 * Builds the exception reported for an uncaught crash and trims stack traces down to the SDK's own
 * frames. make gathers the thread, package, app version and channel, each in its own try block, so
 * a failed lookup leaves that field at its "null" or 0 default. It appends a device description
 * that buildMessage derives from Build fields, computed once and cached in sysMessage. simpleThrow
 * then walks the cause chain, replacing each stack with simpleStack's filtered copy. This also
 * rewrites the stack of the throwable passed in, in place.
 */
package com.torritor.sy.sdk.core.exception;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SySystemUncaughtException extends Exception {

    public SySystemUncaughtException() {
        super();
    }

    public SySystemUncaughtException(String message) {
        super(message);
    }

    public SySystemUncaughtException(String message, Throwable cause) {
        super(message, cause);
    }

    public SySystemUncaughtException(Throwable cause) {
        super(cause);
    }

    public static final String STACK_PACKAGE_HEADER = "SY_STACK_PACKAGE_SIMPLE_HEADER";

    public static SySystemUncaughtException make(Thread t, Throwable e, Application app) {
        long id = 0;
        String name = "null";
        String packageName = "null";
        String versionName = "null";
        int versionCode = 0;
        String channel = "null";

        try {
            id = t.getId();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            name = t.getName();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            packageName = app.getPackageName();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Unlike the blocks around it, this one catches only NameNotFoundException; other
        // exceptions propagate out of make.
        try {
            PackageManager packageManager = app.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        try {
            channel = SyGlobalUtils.syUtil().channelId();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The device description is computed lazily. Two threads may both build it, and the last
        // write wins.
        if (sysMessage == null) {
            sysMessage = buildMessage();
        }

        // For example, a crash on thread main with id 1 puts main[1] right after the prefix,
        // followed by the version, package and channel fields, a newline, and the cached JSON.
        String value = String.format(Locale.CHINA,
                "系统异常，即将退出:%s[%d]ApkVersion:%s SdkVersion:%s package:%s channel:%s vn:%s vc:%d\nsys_msg:%s",
                name, id, BuildConfig.MAVEN_AAR_VERSION, SyGlobalUtils.syUtil().getSdkVersion(), packageName, channel, versionName, versionCode, sysMessage);

        SySystemUncaughtException ex = new SySystemUncaughtException(value, e);
        // Failures while trimming stacks are only printed, so make still returns the exception.
        try {
            simpleThrow(ex);
        } catch (Exception simpleException) {
            simpleException.printStackTrace();
        }
        return ex;
    }

    public static void simpleThrow(Throwable throwable) {
        StackTraceElement[] simpleStackTrace = simpleStack(throwable.getStackTrace());
        throwable.setStackTrace(simpleStackTrace);
        Throwable cause = throwable.getCause();
        if (cause != null) {
            simpleThrow(cause);
        }
    }

    static StackTraceElement[] simpleStack(StackTraceElement[] stackTraceElements) {
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and its iterator cannot remove.
        List<StackTraceElement> stackTraceElementList = new ArrayList<>(Arrays.asList(stackTraceElements));
        Iterator<StackTraceElement> it = stackTraceElementList.iterator();
        // The extra package prefix is read from meta-data on every call. When it is absent, only
        // com.torritor frames survive.
        String helpPackage = SyGlobalUtils.syUtil().getMetaData(STACK_PACKAGE_HEADER, null);
        while (it.hasNext()) {
            StackTraceElement stackTraceElement = it.next();
            // Only frames whose class starts with com.torritor, or with the package named in the
            // STACK_PACKAGE_HEADER meta-data, are kept. A stack with no such frame becomes empty.
            if (!stackTraceElement.getClassName().startsWith("com.torritor") &&
                    !(helpPackage != null && stackTraceElement.getClassName().startsWith(helpPackage))) {
                it.remove();
            }
        }
        return stackTraceElementList.toArray(new StackTraceElement[0]);
    }

    /**
     * volatile so that a description cached by one thread is seen by the others.
     */
    private static volatile String sysMessage;

    /**
     * Reads every public field of Build, skipping array-typed fields and values whose string form
     * is "unknown". Results are collected into a JSON object that maps each field name to its
     * string value; fields that fail to read are logged and left out.
     */
    public static String buildMessage() {
        Map<String, String> infos = new HashMap<>();
        Field[] fields = Build.class.getFields();
        if (fields.length > 0) {
            for (Field field : fields) {
                try {
                    if (!field.getType().isArray()) {
                        field.setAccessible(true);
                        // The fields are static, so null is passed as the receiver.
                        String res = String.valueOf(field.get(null));
                        if (!res.equals("unknown")) {
                            infos.put(field.getName(), res);
                        }
                    }
                } catch (Exception e) {
                    Log.e("sy-err", "an error occured when collect crash info", e);
                } finally {
                    try {
                        // Resets the accessible flag even when reading the field failed.
                        field.setAccessible(false);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new Gson().toJson(infos);
    }
}
