package com.torritor.sy.sdk.core.fun.inner.ad;

import com.torritor.sy.sdk.core.factory.model.PreloadCallback;

/**
 * Rewarded ad events: the ad was loaded (reload) and it was played to the end.
 */
public interface OnInnerAdPlayOnReloadListener {

    void reload(PreloadCallback preloadCallback);

    void playFinish();
}
