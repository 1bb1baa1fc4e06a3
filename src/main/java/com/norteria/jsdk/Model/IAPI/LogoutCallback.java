package com.norteria.jsdk.Model.IAPI;

/**
 * Told when the player has been logged out.
 */
public interface LogoutCallback {
    void logout();
}
