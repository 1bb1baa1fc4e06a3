package com.torritor.jh.sdk;

import static start.Starter.await;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.JhInitConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.StubServer;

/**
 * Test helpers: the app as it starts (stand-in server, application hook, SDK init).
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Starts the stand-in server, runs the application hook and inits the SDK on a new activity.
     */
    public static FragmentActivity start() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JSdkController sdk = JWxSDK.getInstance();
        sdk.initApplicationOnCreate(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        sdk.init(activity, new JhInitConfig(JhInitConfig.Orientation.HORIZONTAL), () -> done.set(true));
        await(done::get);
        sdk.logout();
        return activity;
    }
}
