/*
 * Names the four ways a login can end; callers compare against these constants.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * Login result.
 */
public enum Result {
    SUCCESS, FAILURE, CANCEL, NONE
}
