/*
 * Gives market plug-ins defaults for every optional hook: no extra URL query, the SY_CHANNEL
 * channel, no init wait limit, no exit flow of their own and no-op lifecycle methods. Subclasses
 * still supply init, login and pay, and answer logins through the callback the SY SDK stores with
 * setLoginCallback before each login.
 */
package com.torritor.sy.sdk.core.plugin.am;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

/**
 * Base of a market plug-in: no-op defaults and the SY helpers a plug-in uses.
 */
public abstract class AbstractAppMarketFactory implements AppMarketFactory {

    /**
     * Posts to the main thread.
     */
    protected static final Handler MAIN_HANDLER = SyHandler.getUi();

    /**
     * The SY helpers: meta-data (activity()), app key (base()), logged-in user (config()).
     */
    protected final SyGlobalUtils utilFactory = SyGlobalUtils.syUtil();

    /**
     * volatile so a callback stored on one thread is seen by a market answer arriving on another.
     */
    private volatile AppMarketLoginCallback loginCallback;

    protected Application application() {
        return utilFactory.application();
    }

    protected SyGlobalUtils activity() {
        return utilFactory.activity();
    }

    protected SyGlobalUtils base() {
        return utilFactory.base();
    }

    protected SyGlobalUtils config() {
        return utilFactory.config();
    }

    protected Gson gson() {
        return utilFactory.gson();
    }

    public AppMarketLoginCallback getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void setLoginCallback(AppMarketLoginCallback callback) {
        this.loginCallback = callback;
    }

    @Override
    public String getDefaultUrlParam() {
        // Empty, so nothing is added to the SY pages or requests.
        return "";
    }

    @Override
    public void initApplication(Application application) {
    }

    /**
     * No channel of the market's own: the SY_CHANNEL meta-data.
     */
    @Override
    public String channelIntercept() {
        // Falls back to an empty channel when the meta-data is absent.
        return utilFactory.getMetaData(SyGlobalUtils.META_CHANNEL, "");
    }

    @Override
    public long initLazyWaitTimeOut() {
        // 0 means the SY SDK waits for the market's init with no time limit.
        return 0;
    }

    @Override
    public String thirdAppId(Context context) {
        // null: no market app id.
        return null;
    }

    @Override
    public void logout(boolean clearToken) {
    }

    @Override
    public boolean exitApp(Activity activity, AmExitAppCallback callback) {
        return false;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
