package com.brivovex.sdk.union.account;

/**
 * The logged-in user: the name typed, the account name the server knows, the password as sent,
 * the user id and the access token.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String realUserName;
    private String password;
    private String accessToken;

    public UserInfo(String uid, String userName, String realUserName, String password, String accessToken) {
        this.uid = uid;
        this.userName = userName;
        this.realUserName = realUserName;
        this.password = password;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealUserName() {
        return realUserName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "UserInfo{uid='" + uid + "', userName='" + userName + "', realUserName='" + realUserName + "'}";
    }
}
