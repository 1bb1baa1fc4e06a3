package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers of the SY SDK.
 */
public final class SyHandler {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private SyHandler() {
    }

    /**
     * Runs posts on the main (UI) thread.
     */
    public static Handler getUi() {
        return UI;
    }
}
