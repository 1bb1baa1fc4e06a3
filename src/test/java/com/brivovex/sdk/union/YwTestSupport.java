package com.brivovex.sdk.union;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.server.StubServer;

/** Test helper of the YW tests: the stand-in server, the SDK's init Activity, waiting for results. */
public final class YwTestSupport {
    public static final class Result {
        public int code;
        public JSONObject data;
    }

    /** Starts the stand-in server and keeps an Activity as the SDK's init context, as SDK init does. */
    public static Activity start() {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CUSDK.getInstance().init(activity);
        return activity;
    }

    /** Runs the call and idles the main looper until its callback has answered. */
    public static Result call(Consumer<ICallback> action) {
        final Result result = new Result();
        final boolean[] done = {false};
        action.accept((code, data) -> {
            result.code = code;
            result.data = data;
            done[0] = true;
        });
        await(() -> done[0]);
        return result;
    }

    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
