package com.torritor.jh.sdk.core.listener;

/**
 * SDK init finished.
 */
public interface InitCallback {
    void initFinish();
}
