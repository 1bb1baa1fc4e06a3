package com.brivovex.sdk.union;

import android.app.Activity;

import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

import stub.server.StubServer;

/** Test helper of the YW tests: the stand-in server, the SDK's init Activity, callbacks' answers. */
public final class YwTestSupport {
    /** A callback (YW or JSDK) that keeps its last answer. */
    public static final class Capture implements ICallback, IJcallBack {
        public int code = Integer.MIN_VALUE;
        public JSONObject data;
        public int calls;

        @Override
        public void onFinished(int code, JSONObject data) {
            this.code = code;
            this.data = data;
            calls++;
        }

        /** Runs the main looper until the callback has answered. */
        public Capture await() {
            start.Starter.await(() -> calls > 0);
            return this;
        }
    }

    /** Starts the stand-in server and keeps an Activity as the SDK's init context, as SDK init does. */
    public static Activity start() {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CUSDK.getInstance().init(activity);
        return activity;
    }

    /** Runs the call and idles the main looper until its callback has answered. */
    public static Capture call(Consumer<ICallback> action) {
        Capture result = new Capture();
        action.accept(result);
        return result.await();
    }
}
