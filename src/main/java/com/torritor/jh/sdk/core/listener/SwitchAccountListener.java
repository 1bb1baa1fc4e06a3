package com.torritor.jh.sdk.core.listener;

/**
 * The user switched account: the game goes back to its login; the new login result comes
 * through the login callback.
 */
public interface SwitchAccountListener {
    void switchAccountYes();
}
