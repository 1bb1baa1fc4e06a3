package com.torritor.jh.sdk.core.entity;

/**
 * Login result handed to the game. The authorize code is what the game server sends to the JH
 * server's /oauth/token.
 */
public class JhAuthInfo {
    private final String authorizeCode;
    private final String userId;
    private final String userName;
    private String extInfo;
    private String appKey;
    private String accessToken;

    public JhAuthInfo(String authorizeCode, String userId, String userName) {
        this.authorizeCode = authorizeCode;
        this.userId = userId;
        this.userName = userName;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
