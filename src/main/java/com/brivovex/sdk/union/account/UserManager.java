package com.brivovex.sdk.union.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovex.sdk.union.CUSDK;

/**
 * Holds the logged-in user and remembers the last account (name and password) in the SDK's
 * preferences, so the login page can show it after a logout, a switch or a restart.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String PREFERENCES = "NorteriaConfig";

    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The logged-in user; when none, the last account remembered, which has no uid (not logged
     * in); when there is neither, an account with no name, password, uid or token.
     */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        Context context = CUSDK.getInstance().getInitContext();
        if (context == null) {
            return new UserInfo(null, null, null, null, null);
        }
        SharedPreferences account = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String name = account.getString("YW_USER_NAME", null);
        return new UserInfo(null, name, name, account.getString("YW_PASSWORD", null), null);
    }

    /**
     * Makes userInfo the logged-in user.
     */
    public void storeUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Makes userInfo the logged-in user and remembers its account, the name and password, in
     * context's preferences.
     */
    public void storeUserInfo(Context context, UserInfo userInfo, String password) {
        this.userInfo = userInfo;
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("YW_USER_NAME", userInfo.getUserName()).putString("YW_PASSWORD", password).apply();
    }

    /**
     * Forgets the logged-in user; the account stays remembered.
     */
    public void clearUserInfo() {
        userInfo = null;
    }
}
