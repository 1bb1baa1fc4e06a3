package com.torritor.jh.sdk.core.listener;

/**
 * The device id asked for.
 */
public interface RequestOAIDCallback {
    void invoke(String oaid);
}
