package com.torritor.sy.sdk.core.fun.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The SY account of a login, as the SY server issued it.
 */
public class AuthInfo {
    @SerializedName("authorize_code")
    private String authorizeCode;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("is_register")
    private boolean register;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * True when this login made the account.
     */
    public boolean isRegister() {
        return register;
    }
}
