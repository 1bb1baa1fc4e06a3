package com.brivovex.sdk.union.account;

import android.content.Context;

/**
 * Holds the logged-in user and keeps the last one in the app's preferences.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String SP_NAME = "NorteriaUser";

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
     * Makes userInfo the logged-in user and stores it with the password the user typed.
     */
    public void storeUserInfo(Context context, UserInfo userInfo, String password) {
        this.userInfo = userInfo;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", userInfo.getUid())
                .putString("user_name", userInfo.getUserName())
                .putString("real_user_name", userInfo.getRealUserName())
                .putString("access_token", userInfo.getAccessToken())
                .putString("password", password)
                .apply();
    }

    /**
     * Forgets the logged-in user.
     */
    public void clearUserInfo() {
        userInfo = null;
    }
}
