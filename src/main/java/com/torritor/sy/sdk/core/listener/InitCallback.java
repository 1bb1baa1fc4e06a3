package com.torritor.sy.sdk.core.listener;

/**
 * SY SDK init finished.
 */
public interface InitCallback {
    void initFinish();
}
