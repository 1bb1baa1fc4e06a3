package com.torritor.jh.sdk.core.listener;

/**
 * 广告预加载回调
 */
public interface PreloadCallback {

    /**
     * 预加载是否成功
     */
    boolean isPreloadSuccess();

    /**
     * 展示广告
     */
    void show();

}
