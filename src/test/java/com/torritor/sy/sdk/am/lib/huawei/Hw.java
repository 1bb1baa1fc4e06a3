/*
 * Shared fixture for the Huawei plug-in tests. It drives SdkFactory's singleton against the stub
 * server and the HMS test classes and turns the SDK's asynchronous callbacks into values tests can
 * wait for. setUp must run first in each test: it clears the plug-in's private init flag and the
 * factory's marketReady flag by reflection, resets the HMS clients' state and the GOT slot, and
 * builds the activity every other helper uses. The login and pay listeners write their arguments
 * into GOT, and result waits for the slot and then clears it, so each result call consumes one
 * callback.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Starter.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

/** The SY SDK with the Huawei plug-ins, over the stand-in server and the HMS stand-ins. */
final class Hw {
    static final SdkFactory SDK = SdkFactory.getInstance();
    /**
     * A single slot; a second callback before result() overwrites the first.
     */
    static final AtomicReference<Object[]> GOT = new AtomicReference<>();
    /**
     * Set by setUp; init, login, pay, started and answer all use it.
     */
    static Activity activity;

    /** A fresh app and activity; the plug-in not yet initialised and HMS in its first state. */
    static Activity setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SDK.init(app);
        // The plug-in and factory singletons keep these flags between tests; left set, a later
        // test would skip the HMS init path.
        Field init = HuaweiPlugin.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(AppMarketExpend.getInstance(), false);
        Field ready = SDK.getClass().getDeclaredField("marketReady");
        ready.setAccessible(true);
        ready.set(SDK, false);
        JosAppsClient.setInitError(0);
        AppUpdateClient.setUpdate(null);
        Iap.resetStandIn();
        AccountAuthManager.signOutStandIn();
        GOT.set(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return activity;
    }

    /** The next result a listener gave (login: result, auth, msg; pay: result, msg). */
    static Object[] result() throws InterruptedException {
        // await blocks until a listener has written, then getAndSet(null) empties the slot for the
        // next call.
        await(() -> GOT.get() != null);
        return GOT.getAndSet(null);
    }

    static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // The value goes into the package info that the package manager hands out, so the plug-in
        // sees it on its next metadata read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    static boolean init() throws InterruptedException {
        boolean[] done = {false};
        // Completion comes only through the callback; if done is still false after the looper is
        // idled, init counts as failed, as with an init error.
        SDK.init(activity, new SyInitConfig(), () -> done[0] = true);
        // Idling three times also runs tasks that earlier tasks posted to the main looper.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done[0];
    }

    /** The activity started for a result next, waited for. */
    static IntentForResult started() throws InterruptedException {
        IntentForResult[] next = {null};
        // Each polled intent is stored in next, so the one returned is the one that ended the
        // wait.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    static void answer(IntentForResult page, int resultCode, Intent data) {
        // Passing the page's own request code lets the plug-in route the result to the flow that
        // opened the page.
        SDK.onActivityResult(activity, page.requestCode, resultCode, data);
    }

    static void login() {
        // The callback is set again on each login so its result lands in GOT; exitRealName is
        // dropped.
        SDK.setLoginCallback((result, auth, msg, exitRealName) -> GOT.set(new Object[]{result, auth, msg}));
        SDK.login(activity);
    }

    /** Signs in {@code name} through Huawei and the SY server; returns the login result. */
    static Object[] signedIn(String name) throws Exception {
        assertTrue(init());
        login();
        IntentForResult page = started();
        assertEquals(AccountAuthManager.ACTION_SIGN_IN, page.intent.getAction());
        answer(page, Activity.RESULT_OK, AccountAuthManager.signInResult(name));
        Object[] got = result();
        assertNotNull(got[1]);
        return got;
    }

    static void pay(String productId, long fen) {
        PayInfo info = new PayInfo();
        // nanoTime gives each pay a distinct game order id.
        info.setOrderId("cp" + System.nanoTime());
        info.setProductId(productId);
        info.setProductName("gems " + productId);
        // The amount is the fen count as given, for example 1234 for a price of 12.34.
        info.setAmount(BigDecimal.valueOf(fen));
        info.setNotifyUrl("http://game.example/notify");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setServerId("s1");
        SDK.pay(activity, info, (result, msg) -> GOT.set(new Object[]{result, msg}));
    }
}
