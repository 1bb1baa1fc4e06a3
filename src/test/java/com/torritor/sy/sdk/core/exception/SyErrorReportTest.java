/*
 * Tests the JSON messages of the SDK's error reports: SyReqErrorReportException.make for a failed
 * Retrofit call and SySystemUncaughtException.make for an uncaught exception. The request test
 * builds a real call from the SY API after SdkTestSupport.start has initialised the SDK. It parses
 * each report with Gson to check the URL, method and form body, and how HttpException,
 * RespJsonSyntaxException and other failures are labelled. The uncaught test checks the message's
 * prefix and app details and that the cause's stack trace keeps only SDK frames.
 */
package com.torritor.sy.sdk.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.torritor.jh.sdk.SdkTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SyErrorReportTest {

    @SuppressWarnings("unchecked")
    private static Map<String, String> report(Call<?> call, Throwable e) {
        // The report message is a JSON object, so it parses into a raw Map whose checked values
        // are strings.
        return new Gson().fromJson(SyReqErrorReportException.make(call, e).getMessage(), Map.class);
    }

    @Test
    public void requestReportsNameTheCallAndTheFailureKind() {
        SdkTestSupport.start();
        // The call is only created, never executed; the report reads its request.
        Call<?> call = SyGlobalUtils.syUtil().http().create(ReqServer.SY_SERVER, SyApi.class)
                .vip("k", "u1", "t1");
        Map<String, String> http = report(call, new HttpException(Response.error(502,
                ResponseBody.create(MediaType.get("text/plain"), "bad gateway"))));
        assertTrue(http.get("requestUrl").endsWith("/sy/h5sdk/client/vip"));
        assertEquals("POST", http.get("method"));
        // The form body carries vip's three arguments as appkey, uid and access_token, in that
        // order.
        assertEquals("appkey=k&uid=u1&access_token=t1", http.get("requestBody"));
        assertEquals("3.2.28", http.get("apkVersion"));
        assertEquals("http error", http.get("response_type"));
        assertEquals("502", http.get("response_code"));

        Map<String, String> gson = report(call, new RespJsonSyntaxException("<html>", new IllegalStateException("x")));
        assertEquals("gson format error", gson.get("response_type"));
        assertEquals("<html>", gson.get("response_body"));

        Map<String, String> other = report(call, new IllegalStateException("x"));
        // A failure of another kind leaves response_type out.
        assertNull(other.get("response_type"));
    }

    @Test
    public void uncaughtReportsCarryAppDetailsAndSdkFramesOnly() {
        SdkTestSupport.start();
        Thread thread = new Thread("game-thread");
        Exception cause = new IllegalStateException("boom");
        SySystemUncaughtException e = SySystemUncaughtException.make(thread, cause, RuntimeEnvironment.getApplication());
        // The message begins with the fixed prefix, then the thread name followed by "[".
        assertTrue(e.getMessage(), e.getMessage().startsWith("系统异常，即将退出:game-thread["));
        assertTrue(e.getMessage().contains("SdkVersion:4.5.6 package:com.torritor.jh.demo channel:huawei"));
        assertTrue(e.getMessage().contains("\"MODEL\""));
        // The cause must keep at least one frame so that the loop below cannot pass on an empty
        // trace; every frame left must be from com.torritor classes.
        assertFalse(cause.getStackTrace().length == 0);
        for (StackTraceElement frame : cause.getStackTrace()) {
            assertTrue(frame.getClassName(), frame.getClassName().startsWith("com.torritor"));
        }
    }
}
