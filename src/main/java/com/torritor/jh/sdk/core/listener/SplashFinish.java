package com.torritor.jh.sdk.core.listener;

/**
 * The splash screen ended.
 */
public interface SplashFinish {
    void finish();
}
