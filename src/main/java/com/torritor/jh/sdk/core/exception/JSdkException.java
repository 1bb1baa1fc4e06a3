package com.torritor.jh.sdk.core.exception;

/**
 * A JH SDK call made with arguments it cannot work with.
 */
public class JSdkException extends RuntimeException {
    public JSdkException(String message) {
        super(message);
    }
}
