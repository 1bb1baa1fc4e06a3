package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;

/**
 * The app-market plug-in of the SY SDK: the market's own init, sign-in, payment and exit.
 */
public interface AppMarketFactory {

    /**
     * Query string added to the SY pages and order/login requests, e.g. "?thirdPlatform=x".
     */
    String getDefaultUrlParam();

    void initApplication(Application application);

    /**
     * The channel of this install; the SY SDK uses it instead of its SY_CHANNEL meta-data.
     */
    String channelIntercept();

    /**
     * Market init; callback.initFinish() tells the SY SDK that init is done.
     */
    void init(Activity activity, InitCallback callback);

    /**
     * Milliseconds the SY SDK waits for the market's init before it finishes init itself; 0
     * waits for the market.
     */
    long initLazyWaitTimeOut();

    String thirdAppId(Context context);

    /**
     * Set before every login; the plug-in answers through it (getLoginCallback()).
     */
    void setLoginCallback(AppMarketLoginCallback callback);

    /**
     * Starts the market sign-in; its result comes through the login callback.
     *
     * @return true when the result was already given
     */
    boolean login(Activity activity, LoginType loginType, AppMarketLoginCallback callback);

    void logout(boolean clearToken);

    /**
     * Collects the SY order payInfo in the market; listener gets the outcome.
     */
    void pay(Activity activity, ThirdPayInfo payInfo, ThirdPayResultListener listener);

    /**
     * @return true when the market runs its own exit flow and answers callback; false lets the
     * SY SDK ask the user
     */
    boolean exitApp(Activity activity, AmExitAppCallback callback);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
