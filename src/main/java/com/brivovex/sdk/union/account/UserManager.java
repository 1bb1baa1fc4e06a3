package com.brivovex.sdk.union.account;

/**
 * Holds the logged-in user.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The logged-in user, null before a login.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Makes userInfo the logged-in user.
     */
    public void storeUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Forgets the logged-in user.
     */
    public void clearUserInfo() {
        userInfo = null;
    }
}
