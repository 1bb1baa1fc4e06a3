/*
 * Checks two parts of the crash-report setup: the interceptor on the app's OkHttp client, and the
 * uncaught-exception handler that posts a crashed thread's trace to the server. sent() copies the
 * shared client and appends an interceptor that records the form body and answers {}. Because the
 * recorder runs after the app's own interceptors, it sees the fields they added, and nothing
 * reaches the network. The crash test installs a SecurityManager that blocks process exit during
 * the upload. It waits for the server's exception log, then always removes the manager again.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brivovex.sdk.union.YwTestSupport;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.CountingRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import stub.server.YwServer;

/** The crash report as the app's start (UnionJSDK.initBuglyReport) sets it up. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /** The form a post through the app's client sends, with the network end a recorder answering {}. */
    private static String sent(String url, String role) throws Exception {
        Buffer form = new Buffer();
        OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Writing the body out here captures the form as the earlier interceptors left it,
            // with any added fields.
            chain.request().body().writeTo(form);
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "{}")).build();
        }).build().newCall(new Request.Builder().url(url)
                .post(new CountingRequestBody(new FormBody.Builder().add("role", role).build())).build()).execute().close();
        return form.readUtf8();
    }

    @Test
    public void interceptorAddsKeyUserAndTokenForTheH5HostsOnly() throws Exception {
        UserManager.getInstance().storeUserInfo(new UserInfo("42", "n", "n", "p", "tok"));
        // With a user stored, a post to one of the H5 hosts gains appkey, user_id and access_token
        // after its own field.
        assertEquals("role=r1&appkey=yw_demo_app&user_id=42&access_token=tok", sent(COMMON_URL.SDKPACKETS_RULE, "r1"));
        assertEquals("role=r1&appkey=yw_demo_app&user_id=42&access_token=tok", sent(COMMON_URL.LOGIN_WEB, "r1"));
        // The exception-log URL gets no extra fields at all.
        assertEquals("role=r1", sent(COMMON_URL.EXCEPTION_LOG, "r1"));
        UserManager.getInstance().clearUserInfo();
        // With no user stored, only appkey is added. The next line shows the role value
        // form-encoded (a space becomes %20, and & and = are escaped), so it stays one field.
        assertEquals("role=r1&appkey=yw_demo_app", sent(COMMON_URL.PAY_PAY, "r1"));
        assertEquals("role=60%20gems%26x%3D1&appkey=yw_demo_app", sent(COMMON_URL.PAY_PAY, "60 gems&x=1"));
    }

    @Test
    public void aCrashThreadsTraceReachesTheYwServer() throws Exception {
        YwTestSupport.start();
        // The crash is raised only after the SDK reports the YW status and no third-party SDK.
        assertEquals(ThirdPartySDKImpl.StatueType.YW, ThirdPartySDKImpl.getStatus());
        assertFalse(ThirdPartySDKImpl.isUseThird());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String message = "boom " + System.nanoTime();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        // After the upload CrashHandler ends the process: kept here.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission means that only process exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here turns the handler's exit into an exception on the crash thread, so
                // the test JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            crash.start();
            // The message carries System.nanoTime, so only this run's log record can match.
            start.Starter.await(() -> YwServer.exceptionLogs().stream().anyMatch(m -> message.equals(m.get("msg"))));
        } finally {
            // The finally block ends the crash thread and removes the SecurityManager even if the
            // wait fails.
            crash.interrupt();
            crash.join();
            System.setSecurityManager(null);
        }
        Map<String, String> log = YwServer.exceptionLogs().stream().filter(m -> message.equals(m.get("msg"))).findFirst().get();
        assertEquals("yw_demo_app", log.get("appkey"));
        assertTrue(log.get("trace").contains("IllegalStateException: " + message));

        // an exception without a message is reported under its name
        int reported = YwServer.exceptionLogs().size();
        CrashHandler.getInstance().saveErrorInfo("", new NullPointerException());
        start.Starter.await(() -> YwServer.exceptionLogs().size() > reported);
        // The new record is the one at index reported, which is the list size before saveErrorInfo
        // was called.
        assertEquals("java.lang.NullPointerException", YwServer.exceptionLogs().get(reported).get("msg"));
    }
}
