package com.norteria.sdkpubliclib.isdk;

/**
 * Told when the user has logged out.
 */
public interface LogoutCallback {
    void logout();
}
