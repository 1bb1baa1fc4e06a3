package com.torritor.jh.sdk.core.listener;

import com.torritor.jh.sdk.core.entity.JhAuthInfo;
import com.torritor.jh.sdk.core.entity.JhResult;

/**
 * Login result; authInfo is null unless the login succeeded.
 */
public interface LoginCallback {
    void loginResult(JhResult result, JhAuthInfo authInfo, String message, boolean logout);
}
