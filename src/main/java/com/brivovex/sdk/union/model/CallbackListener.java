/*
 * A generic single-method listener that receives one value of type T.
 */
package com.brivovex.sdk.union.model;

public interface CallbackListener<T> {
    void callback(T data);
}
