package com.torritor.sy.sdk.core.fun.pay;

/**
 * Pay result. NONE: no payment was started (no SY order could be made).
 */
public enum PayResult {
    SUCCESS, FAILURE, CANCEL, NONE
}
