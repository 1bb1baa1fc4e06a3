/* Stand-in for Huawei HMS (account request parameters), not the real library: the scopes asked for. */
package com.huawei.hms.support.account.request;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(Collections.singleton("openid"));
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME =
            new AccountAuthParams(new LinkedHashSet<>(java.util.Arrays.asList("openid", "game")));

    private final Set<String> scopes;

    AccountAuthParams(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(scopes);
    }

    public Set<String> getScopes() {
        return scopes;
    }
}
