package com.torritor.jh.sdk.core.exception;

/**
 * A JH server answer that reports an error.
 */
public class JSdkApiException extends RuntimeException {
    public JSdkApiException(String message) {
        super(message);
    }
}
