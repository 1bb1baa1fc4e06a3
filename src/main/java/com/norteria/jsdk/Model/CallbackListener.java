package com.norteria.jsdk.Model;

/**
 * A one-value answer of the JSDK (e.g. the VIP check).
 */
public interface CallbackListener<T> {
    void callback(T data);
}
