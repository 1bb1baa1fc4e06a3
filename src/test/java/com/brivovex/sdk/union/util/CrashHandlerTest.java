package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.brivovex.sdk.union.YwTestSupport;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import stub.server.YwServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final Application app = RuntimeEnvironment.getApplication();
    private OkHttpClient initClient;

    @Before
    public void setUp() {
        YwTestSupport.start();
        CrashHandler.getInstance().init(app);
        initClient = OkHttpUtils.getInstance().getOkHttpClient();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
    }

    @Test
    public void initStoresChannelAndStartsCpsAndMarket() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("debug", app.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("YW_JH_CHANNEL", null));
        assertEquals("debug", CpsSDKPlugin.getCpsSDK().getCpsBean().getChannelId());
        assertEquals(ThirdPartySDKImpl.StatueType.YW, ThirdPartySDKImpl.getStatus());
        assertFalse(ThirdPartySDKImpl.isUseThird());
    }

    /** Sends a form post through OkHttpUtils; the network end is a recorder answering {}. */
    private String postThroughClient(String url) {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        OkHttpUtils.initClient(initClient.newBuilder().addInterceptor(chain -> {
            Buffer buffer = new Buffer();
            chain.request().body().writeTo(buffer);
            bodies.add(buffer.readUtf8());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
        }).build());
        final boolean[] done = {false};
        OkHttpUtils.post().url(url).addParams("role", "r1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                done[0] = true;
            }

            @Override
            public void onResponse(String response, int id) {
                done[0] = true;
            }
        });
        start.Starter.await(() -> done[0]);
        return bodies.get(0);
    }

    @Test
    public void interceptorAddsKeyUserAndTokenForTheListedHostsOnly() {
        UserManager.getInstance().storeUserInfo(new UserInfo("42", "n", "n", "p", "tok"));
        assertEquals("role=r1&appkey=yw_demo_app&user_id=42&access_token=tok",
                postThroughClient("https://h5.sdk-one.example/sdkPackets/rule"));
        assertEquals("role=r1&appkey=yw_demo_app&user_id=42&access_token=tok",
                postThroughClient("http://h5.sdk-two.example/user/roleUpdate"));
        assertEquals("role=r1", postThroughClient("https://other.example/x"));
        UserManager.getInstance().clearUserInfo();
        assertEquals("role=r1&appkey=yw_demo_app", postThroughClient("https://h5.sdk-one.example/x"));
    }

    @Test
    public void crashIsUploadedToTheLogHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String message = "boom " + System.nanoTime();
        CrashHandler.getInstance().saveErrorInfo("", new IllegalStateException(message));
        start.Starter.await(() -> YwServer.exceptionLogs().stream().anyMatch(m -> message.equals(m.get("msg"))));
        Map<String, String> log = YwServer.exceptionLogs().stream().filter(m -> message.equals(m.get("msg"))).findFirst().get();
        assertEquals("yw_demo_app", log.get("appkey"));
        assertEquals("android", log.get("os"));
        assertTrue(log.get("trace").contains("IllegalStateException"));
    }
}
