package com.torritor.sy.sdk.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.converter.gson.SyGsonConverterFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.wx.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The SY SDK's app-wide state and helpers: app settings (meta-data), the logged-in user, gson
 * and the http clients of the SY hosts. activity(), base() and config() name the parts a
 * plug-in reads (meta-data, app key, user); they are all this object.
 */
public final class SyGlobalUtils {
    private static final String META_APP_KEY = "SY_APP_KEY";
    public static final String META_CHANNEL = "SY_CHANNEL";

    private static final SyGlobalUtils SINGLE = new SyGlobalUtils();

    private final Gson gson = new Gson();
    private final Http http = new Http();
    private volatile Application application;
    private volatile String channel;
    private volatile AuthInfo userInfo;
    private volatile int logChannelType;

    private SyGlobalUtils() {
    }

    public static SyGlobalUtils syUtil() {
        return SINGLE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }

    public SyGlobalUtils activity() {
        return this;
    }

    public SyGlobalUtils base() {
        return this;
    }

    public SyGlobalUtils config() {
        return this;
    }

    public String appKey() {
        return getMetaData(META_APP_KEY, "");
    }

    /**
     * The channel the market plug-in found, else the SY_CHANNEL meta-data.
     */
    public String channelId() {
        return channel != null ? channel : getMetaData(META_CHANNEL, "");
    }

    public void setChannelId(String channel) {
        this.channel = channel;
    }

    public String getSdkVersion() {
        return com.torritor.sy.sdk.core.BuildConfig.SDK_VERSION;
    }

    public String getMetaData(String key) {
        return getMetaData(key, null);
    }

    /**
     * The application meta-data value of key as a string, or def when it is missing.
     */
    public String getMetaData(String key, String def) {
        Application app = application;
        if (app == null) {
            return def;
        }
        try {
            Bundle data = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * The SY account logged in, or null.
     */
    public AuthInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AuthInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserId() {
        AuthInfo user = userInfo;
        return user == null ? null : user.getUserId();
    }

    public void setLogChannelType(int logChannelType) {
        this.logChannelType = logChannelType;
    }

    public Gson gson() {
        return gson;
    }

    public Http http() {
        return http;
    }

    /**
     * Host of server: HOST_CONFIG's, or System property "sdk.host" + "sy/" when that is set.
     */
    public String host(ReqServer server) {
        String host = System.getProperty("sdk.host");
        return host != null ? host + "sy/" : BuildConfig.HOST_CONFIG.get(server.name());
    }

    /**
     * Sends an error report (failed request, crash) to the SY log server; a failure to send is
     * dropped.
     */
    public void report(String type, Throwable error) {
        http.create(ReqServer.LOG_SERVER, SyApi.class).error(appKey(), channelId(),
                String.valueOf(logChannelType), type, error.getMessage()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
            }
        });
    }

    /**
     * Retrofit clients of the SY hosts; they call back on the main thread.
     */
    public final class Http {
        private final Map<String, Retrofit> clients = new HashMap<>();

        public synchronized <T> T create(ReqServer server, Class<T> api) {
            String host = host(server);
            Retrofit retrofit = clients.get(host);
            if (retrofit == null) {
                retrofit = new Retrofit.Builder().baseUrl(host)
                        .callbackExecutor(SyHandler.getUi()::post)
                        .addConverterFactory(new SyGsonConverterFactory(gson))
                        .build();
                clients.put(host, retrofit);
            }
            return retrofit.create(api);
        }
    }
}
