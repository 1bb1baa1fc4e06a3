package com.torritor.sy.sdk.core.plugin.cps;

/**
 * A user logged in.
 */
public class CpsLoginSuccess {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public CpsLoginSuccess setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public CpsLoginSuccess setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
