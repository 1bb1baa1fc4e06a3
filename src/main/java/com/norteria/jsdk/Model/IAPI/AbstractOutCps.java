package com.norteria.jsdk.Model.IAPI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norteria.jsdk.Model.CallbackListener;
import com.torritor.jh.sdk.JWxSdkController;

import java.util.HashMap;

/**
 * The SDK behind the JSDK (one implementation per outside SDK). It gets the JSDK's HashMap and
 * JSONObject calls and answers in the JSDK's codes; sdkController is the JH controller the JSDK
 * holds (params(act) gives the platform and game ids).
 */
public abstract class AbstractOutCps {
    protected JWxSdkController sdkController;
    protected LogoutCallback logoutCallback;

    public void setSdkController(JWxSdkController sdkController) {
        this.sdkController = sdkController;
    }

    public abstract void init(Activity act, int orientation, boolean debug, IJcallBack callback);

    public abstract void onCreate(Activity activity);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onBackPressed(Activity activity);

    public abstract void setSwitchingAccountCallBack(IJcallBack callback);

    public abstract void setStartSwitchingAccountCallback(IJcallBack callback);

    public abstract void invokeAction(Activity act, int operation, Bundle params, IJcallBack callback);

    public abstract void switchingAccount(Activity activity);

    /** Keeps the game's logout callback; an implementation also registers it with its SDK. */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /** The back key handed to the SDK; an SDK without pages of its own has nothing to go back from. */
    public void onBackGameEntranceBefore() {
    }

    public abstract void onShowFloatWidget(Activity activity);

    public abstract void onCloseFloatWidget();

    public abstract void onPay(Activity act, HashMap<String, Object> payParams, IJcallBack callback);

    public abstract void updateRoleInfo(HashMap<String, String> info, IJcallBack callback);

    public abstract void updateRoleInfo(Activity context, HashMap<String, String> info, IJcallBack callback);

    public abstract void logReport(int event, HashMap<String, String> info);

    public abstract void logReport(Activity context, int event, HashMap<String, String> info);

    public abstract void initUserInfo(String uid, String username, String userSign);

    public abstract void initRoleInfo(HashMap<String, Object> info);

    public abstract void startSplash(Activity activity);

    public abstract void initBugReport(Application application);

    public abstract void isVIP(String token, CallbackListener<Boolean> callbackListener);

    public abstract void showVIPCustomerWindow(Context context);

    public abstract void setRealNameCallbackListener(Activity activity, IJcallBack realNameCallback);

    public abstract void showTrigAntiIndulgence(Activity activity, int action, IJcallBack callback);

    public abstract void getDeviceId(Context context, IJcallBack callback);
}
