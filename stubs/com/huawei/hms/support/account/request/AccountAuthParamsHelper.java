/* Stand-in for Huawei HMS (account request parameters builder), not the real library. */
package com.huawei.hms.support.account.request;

import java.util.LinkedHashSet;
import java.util.Set;

public class AccountAuthParamsHelper {
    private final Set<String> scopes;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.scopes = new LinkedHashSet<>(params.getScopes());
    }

    public AccountAuthParamsHelper setIdToken() {
        scopes.add("idtoken");
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(scopes);
    }
}
