package com.torritor.jh.sdk.core.listener;

import com.torritor.jh.sdk.core.entity.JhPayResult;

/**
 * Pay result with its message.
 */
public interface PayResultListener {
    void finish(JhPayResult result, String msg);
}
