package com.torritor.jh.demo;

import android.content.Context;
import android.content.res.Configuration;

import com.norteria.jsdk.application.CoreApplication;
import com.torritor.jh.sdk.JWxSDK;

/**
 * The app's Application, named in the manifest: the SDKs' application hooks run here, so the JH
 * host and params are set before any screen uses them.
 */
public class DemoApplication extends CoreApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JWxSDK.getInstance().initApplicationAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JWxSDK.getInstance().initApplicationOnCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        JWxSDK.getInstance().initApplicationOnTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JWxSDK.getInstance().initApplicationOnConfigurationChanged(this, newConfig);
    }
}
