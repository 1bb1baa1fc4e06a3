/*
 * The account operations a YW account backend must offer. Each call that takes an ICallback
 * reports its outcome through it, while logout and switchAccount return nothing and report no
 * outcome here.
 */
package com.brivovex.sdk.union.iapi;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * The account calls against the YW server.
 */
public interface IUserAction {
    void login(String userName, String password, ICallback callback);

    void signUp(String userName, String password, ICallback callback);

    void logout();

    void switchAccount();

    void getQuickSignUpInfo(ICallback callback);

    void requestSMSCode(String phone, String type, ICallback callback);

    void validateSMSCode(String phone, String code, ICallback callback);

    void bindTel(String userName, String phone, String code, ICallback callback);

    void quitSignUp(ICallback callback);

    void resetPassword(String phone, String code, String newPassword, ICallback callback);
}
