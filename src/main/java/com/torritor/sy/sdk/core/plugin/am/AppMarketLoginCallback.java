package com.torritor.sy.sdk.core.plugin.am;

/**
 * Outcome of a market sign-in; info may be null on failure or cancel.
 */
public interface AppMarketLoginCallback {
    void done(LoginResult result, AmLoginInfo info);
}
