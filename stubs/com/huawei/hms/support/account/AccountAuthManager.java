/*
 * Stand-in for Huawei HMS (com.huawei.hms.support.account.AccountAuthManager), not the real
 * library. The sign-in page is not here: signInResult(name) is the answer that page gives for a
 * user (the result intent), and parseAuthResultFromIntent turns that intent into the account,
 * which stays signed in for the games and IAP stand-ins.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.StandInSign;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class AccountAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    /** Status code of a sign-in result without an account (the user left the page). */
    public static final int SIGN_IN_CANCELLED = 2012;
    private static volatile AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra("openId");
        if (openId == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled")));
        }
        AuthAccount account = new AuthAccount(openId, data.getStringExtra("unionId"),
                data.getStringExtra("displayName"), data.getStringExtra("idToken"));
        signedIn = account;
        return Task.forResult(account);
    }

    /** The account of the last successful sign-in, or null. */
    public static AuthAccount getSignedInAccount() {
        return signedIn;
    }

    /** Stand-in only: the result intent the sign-in page returns for the user {@code name}. */
    public static Intent signInResult(String name) {
        return new Intent()
                .putExtra("openId", "hw" + StandInSign.sign("open:" + name).substring(0, 16))
                .putExtra("unionId", "un" + StandInSign.sign("union:" + name).substring(0, 16))
                .putExtra("displayName", name)
                .putExtra("idToken", UUID.randomUUID().toString());
    }

    /** Stand-in only: forgets the signed-in account. */
    public static void signOutStandIn() {
        signedIn = null;
    }
}
