/* Stand-in for Huawei HMS (account sign-in service), not the real library. */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;

import java.util.ArrayList;

public class AccountAuthService {
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    /** The intent of the Huawei sign-in page; its result goes to AccountAuthManager.parseAuthResultFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(AccountAuthManager.ACTION_SIGN_IN)
                .putStringArrayListExtra("scopes", new ArrayList<>(params.getScopes()));
    }
}
