package com.torritor.jh.sdk.core.listener;

/**
 * The SDK logged the user out.
 */
public interface LogoutListener {
    void logout();
}
