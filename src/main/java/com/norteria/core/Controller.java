/*
 * Defines what a controller must provide to run the SDK from a host game. This covers setup with
 * an Activity, orientation and debug flag, actions through invokeAction, logout, account
 * switching, payment, the floating widget, VIP and anti-indulgence windows, OAID lookup and
 * seeding user info. Results come back later through ICallback or CallbackListener rather than as
 * return values. The interface also inherits Lifecycle.
 */
package com.norteria.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;
import com.brivovex.sdk.union.iapi.TTSDK;
import com.brivovex.sdk.union.model.CallbackListener;

import java.util.HashMap;

public interface Controller extends Lifecycle{
    void init(Activity act, int orientation, boolean debug,ICallback callback);
    void setSwitchingAccountCallBack(final ICallback callBack);
    /**
     * SDK的其他操作
     */
    void invokeAction(Activity activity, int operation, Bundle params, ICallback callback);
    void logout();
    void logout(boolean isNotify);
    Activity getInitContext();
    Activity getLoginContext();

    void onShowFloatWidget(final Activity activity);


    void onPay(Activity activity, HashMap<String, Object> payParams, final ICallback callback);

    void onCloseFloatWidget();

    void onBackGameEntranceBefore();

    void setStartSwitchingAccountCallback(ICallback saStartCallback);

    void showVIPWindows(Context context);

    void showTrigAntiIndulgence(Context context,int action,ICallback callback);

    /**
     * Returns nothing; the Boolean answer arrives later through callbacks.callback.
     */
    void isVIP(String token,final CallbackListener<Boolean> callbacks);

    void switchingAccount(Activity act);

    TTSDK getTTSDK();

    void getOaid(Context context, ICallback oaidCallBack);

    void setRealNameCallback(ICallback callback);

    void setLogoutCallback(LogoutCallback logoutCallback);

    ICallback getLoginAccountCallback();

    void setLoginAccountCallback(ICallback loginAccountCallback);

    void initUserInfo(String userId, String account, String token);
}
