package com.torritor.sy.sdk.core.plugin.cps;

/**
 * A new user was registered at login.
 */
public class CpsRegisterSuccess {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public CpsRegisterSuccess setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public CpsRegisterSuccess setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
