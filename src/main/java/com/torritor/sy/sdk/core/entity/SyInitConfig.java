/*
 * Has one option, off by default; when it is on, init shows a one-second splash before anything
 * starts.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * Init options of the SY SDK.
 */
public class SyInitConfig {
    private boolean showSplash;

    public boolean isShowSplash() {
        return showSplash;
    }

    public SyInitConfig setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
        return this;
    }
}
