package com.torritor.jh.sdk;

import android.app.Application;
import android.content.Context;

import com.torritor.jh.sdk.core.AbstractJSdkController;
import com.torritor.jh.sdk.core.JSdkConfig;
import com.torritor.jh.sdk.core.JhGlobalUtils;
import com.torritor.jh.sdk.core.entity.HostConfig;
import com.torritor.jh.sdk.core.listener.DebugConfig;
import com.torritor.jh.sdk.core.plugin.ThirdPlatform;
import com.torritor.jh.sdk.core.utils.AppUtil;

import java.util.Collections;
import java.util.List;

/**
 * The JH controller of this app: IDs from the manifest meta-data, the JH host from the
 * "sdk.host" setting when set.
 */
public class JWxSdkController extends AbstractJSdkController {

    public static final String META_GAME_ID = "JH_GAME_ID";
    public static final String META_GAME_SECRET = "JH_GAME_SECRET";
    public static final String META_PLATFORM_ID = "JH_PLATFORM_ID";

    /**
     * The JH server's host; System property "sdk.host" + "jh/" replaces it.
     */
    public static final String HOST = "https://api.jh-sdk.example/";

    @Override
    public void initApplicationOnCreate(Application application) {
        JhGlobalUtils.single().setDebugConfig(getDebugConfig(application));
        JhGlobalUtils.single().setPlatformDebugConfig(ThirdPlatform.instance().getDebugConfig());
        super.initApplicationOnCreate(application);
    }

    /**
     * Release builds have one environment.
     */
    @Override
    protected DebugConfig getDebugConfig(Application application) {
        final DebugConfig.Config release = new DebugConfig.Config("线上", "release");
        return new DebugConfig() {
            @Override
            public String getTitle() {
                return release.getTitle();
            }

            @Override
            public List<Config> getDebugConfigSet() {
                return Collections.singletonList(release);
            }

            @Override
            public Config getConfig() {
                return release;
            }

            @Override
            public void setConfig(String config) {
                // one environment only
            }
        };
    }

    @Override
    protected HostConfig hostConfig() {
        String host = System.getProperty("sdk.host");
        return new HostConfig(host == null ? HOST : host + "jh/");
    }

    @Override
    public JSdkConfig params(Context context) {
        return new JSdkConfig(AppUtil.getMetaData(context, META_GAME_ID, ""),
                AppUtil.getMetaData(context, META_GAME_SECRET, ""),
                Integer.parseInt(AppUtil.getMetaData(context, META_PLATFORM_ID, "1")));
    }
}
