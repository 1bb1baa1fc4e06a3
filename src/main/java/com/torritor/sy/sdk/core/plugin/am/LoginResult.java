package com.torritor.sy.sdk.core.plugin.am;

/**
 * Market sign-in result.
 */
public enum LoginResult {
    SUCCESS, FAILURE, CANCEL
}
