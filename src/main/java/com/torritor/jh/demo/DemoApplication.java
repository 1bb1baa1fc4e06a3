package com.torritor.jh.demo;

import android.content.Context;
import android.content.res.Configuration;

import com.norteria.jsdk.UnionJSDK;
import com.norteria.jsdk.application.CoreApplication;
import com.torritor.jh.sdk.JWxSDK;

/**
 * The app's Application, named in the manifest: the SDKs' application hooks run here, so the JH
 * host and params are set and the crash report runs before any screen starts. The JSDK's hooks
 * hand on to the JH controller's.
 */
public class DemoApplication extends CoreApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        UnionJSDK.getInstance().initApplicationAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JWxSDK.getInstance().initApplicationOnCreate(this);
        UnionJSDK.getInstance().initBuglyReport(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        UnionJSDK.getInstance().initApplicationOnTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnionJSDK.getInstance().initApplicationOnConfigurationChanged(this, newConfig);
    }
}
