package com.torritor.sy.sdk.core.exception;

/**
 * An SY flow that cannot go on.
 */
public class SyException extends RuntimeException {
    public SyException(String message) {
        super(message);
    }
}
