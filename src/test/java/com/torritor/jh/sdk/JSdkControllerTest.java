/*
 * Exercises JSdkController through JWxSDK against the stub JH and SY servers. It covers init
 * argument checks and how initUserInfo sets the game user id sent in reports. It also covers pay
 * guarding and the pre-order path, and the lifecycle bridge that forwards an Activity's events.
 * Reports and orders are read back from SyServer and JhServer, and the pay tests wait with
 * Starter.idle before paying so the repeat-pay interval has passed.
 */
package com.torritor.jh.sdk;

import static start.Starter.await;
import static start.Starter.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.torritor.jh.sdk.core.AbstractJSdkController.JhLifecycleObservable;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.JhPayResult;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.exception.JSdkException;
import com.torritor.jh.sdk.core.listener.ActivityLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.JhServer;
import stub.server.SyServer;

@RunWith(RobolectricTestRunner.class)
public class JSdkControllerTest {
    private final JSdkController sdk = JWxSDK.getInstance();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = SdkTestSupport.start();
    }

    /**
     * A complete pay request; the order id taken from nanoTime keeps each one distinct, so the
     * server records separate orders.
     */
    private static PayParams pay(long amount) {
        PayParams p = new PayParams();
        p.setOrderId("o" + System.nanoTime());
        p.setProductId("p1");
        p.setProductName("gem");
        p.setRoleId("r1");
        p.setRoleName("role");
        p.setServerId("1");
        p.setAmount(amount);
        return p;
    }

    /**
     * Polls SyServer's reports until one with the given role id appears and returns the last such
     * match; each test uses its own role ids, so it finds its own report.
     */
    private static Map<String, String> reportOf(String roleId) {
        AtomicReference<Map<String, String>> found = new AtomicReference<>();
        await(() -> {
            for (Map<String, String> r : SyServer.reports()) {
                if (roleId.equals(r.get("role_id"))) {
                    found.set(r);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void initWithNullActivityThrows() {
        assertThrows(JSdkException.class, () -> sdk.init(null,
                new JhInitConfig(JhInitConfig.Orientation.VERTICAL), () -> {
                }));
    }

    @Test
    public void initUserInfoStripsPrefixUnlessPlatformOneAndLogsInUntilLogout() {
        assertFalse(sdk.isLogin());
        // While JH_PLATFORM_ID is not 1, the prefix up to the underscore is dropped: 7_u100 is
        // reported as u100.
        sdk.initUserInfo(activity, "jh1001", "7_u100", "s3ss10n");
        assertTrue(sdk.isLogin());
        assertTrue("no user id or token in the log", ShadowLog.getLogs().stream()
                .noneMatch(l -> l.msg.contains("7_u100") || l.msg.contains("s3ss10n")));
        sdk.reportedData(Report.ENTER_GAME, new RoleMessage().setRoleId("strip").setLevel(3));
        assertEquals("u100", reportOf("strip").get("game_uid"));

        // Setting JH_PLATFORM_ID to 1 in the app's metadata makes the next initUserInfo keep the
        // prefix, so 1_u100 is reported whole.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("JH_PLATFORM_ID", 1);
        sdk.initUserInfo(activity, "jh1001", "1_u100", "tok");
        sdk.reportedData(Report.ENTER_GAME, new RoleMessage().setRoleId("keep").setLevel(3));
        assertEquals("1_u100", reportOf("keep").get("game_uid"));

        sdk.logout();
        assertFalse(sdk.isLogin());
    }

    @Test
    public void onPayDropsRepeatsAndNeedsUser() {
        // Waits past the repeat interval left by any earlier pay call.
        idle(1100);
        List<JhPayResult> results = new ArrayList<>();
        sdk.onPay(activity, pay(600), (r, m) -> results.add(r));
        // Of the two quick calls only the first is handled and toasts about the missing user; the
        // repeat is dropped without a toast, and neither adds a result.
        sdk.onPay(activity, pay(600), (r, m) -> results.add(r));
        assertEquals(1, ShadowToast.shownToastCount());

        // after the interval, with a user: JH pre-order, then the SY pay (SY not logged in: NONE)
        idle(1100);
        sdk.initUserInfo(activity, "jh1001", "7_u1", "tok");
        PayParams params = pay(600);
        AtomicReference<String> msg = new AtomicReference<>();
        sdk.onPay(activity, params, (r, m) -> {
            results.add(r);
            msg.set(m);
        });
        // The FAILURE with its please-login message comes from the SY pay, after the JH pre-order
        // succeeded and set the notify URL.
        await(() -> !results.isEmpty());
        assertEquals(JhPayResult.FAILURE, results.get(0));
        assertEquals("请先登录", msg.get());
        // The pre-order fills the notify URL as jh/pay/notify/, then jh1001, then the order id.
        assertTrue(params.getNotifyUrl().endsWith("jh/pay/notify/jh1001/" + params.getOrderId()));
        // No new toast: this failure goes only to the callback.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void preOrderErrorReachesToastNotPlatform() {
        idle(1100);
        sdk.initUserInfo(activity, "jh1001", "7_u1", "tok");
        List<JhPayResult> results = new ArrayList<>();
        // A zero amount makes the JH pre-order fail, and the server's error text is shown as a
        // toast.
        sdk.onPay(activity, pay(0), (r, m) -> results.add(r));
        await(() -> "金额错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Gives any late callback time to arrive before checking that none did.
        idle(300);
        assertTrue(results.isEmpty());
        // The JH server recorded no order with amount 0.
        assertTrue(JhServer.orders().stream().noneMatch(o -> "0".equals(o.get("amount"))));
    }

    @Test
    public void lifecycleBridgeForwardsEachEventOfTheLastRegisteredActivity() {
        List<String> calls = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        // A dynamic proxy records each ActivityLifecycle call's method name and one argument: the
        // second when there are two, else the first.
        ActivityLifecycle recorder = (ActivityLifecycle) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ActivityLifecycle.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    args.add(a.length > 1 ? a[1] : a[0]);
                    return null;
                });
        JhLifecycleObservable observable = new JhLifecycleObservable(recorder);
        // Before any Activity is registered, an event carries a null argument.
        observable.onResume();
        assertNull(args.get(0));
        calls.clear();
        args.clear();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity act = controller.get();
        // Registering an already created Activity replays onCreate, and the argument recorded for
        // it is null.
        observable.register(act);
        assertEquals(List.of("onCreate"), calls);
        assertNull(args.get(0));
        // Registering the same Activity again must not double the events recorded next.
        observable.register(act);
        calls.clear();
        args.clear();
        // Each later lifecycle step is forwarded once, in order, with the registered Activity as
        // its argument.
        controller.start().resume().pause().stop().destroy();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
        for (Object a : args) {
            assertSame(act, a);
        }
    }
}
