package com.torritor.sy.sdk.core.factory.model;

/**
 * A loaded (or failed) rewarded ad, shown on demand.
 */
public interface PreloadCallback {

    boolean isPreloadSuccess();

    void show();
}
