package com.torritor.jh.sdk.core.listener;

/**
 * One answer of type T.
 */
public interface CallbackListener<T> {
    void invoke(T t);
}
