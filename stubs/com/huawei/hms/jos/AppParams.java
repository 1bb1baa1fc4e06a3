/* Stand-in for Huawei HMS (com.huawei.hms.jos.AppParams), not the real library. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams authParams;
    private final AntiAddictionCallback antiAddictionCallback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
        this.authParams = authParams;
        this.antiAddictionCallback = antiAddictionCallback;
    }

    public AccountAuthParams getAuthParams() {
        return authParams;
    }

    public AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }
}
