package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result handled by a callback instead of onActivityResult. The SY SDK's
 * onActivityResult hands results here first.
 */
public final class ActUtil {
    private static final int FIRST_CODE = 0x5A00;
    private static final SparseArray<ResultCallback> PENDING = new SparseArray<>();
    private static int next = FIRST_CODE;

    private ActUtil() {
    }

    public static synchronized void startActivityForResult(Activity activity, Intent intent,
            ResultCallback callback) {
        int code = next++;
        if (next > FIRST_CODE + 0xFF) {
            next = FIRST_CODE;
        }
        PENDING.put(code, callback);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Runs and forgets the callback of requestCode; false when the code is not one of ours.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback;
        synchronized (ActUtil.class) {
            callback = PENDING.get(requestCode);
            PENDING.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        callback.onResult(resultCode, data);
        return true;
    }

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }
}
