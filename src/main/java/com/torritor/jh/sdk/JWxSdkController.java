package com.torritor.jh.sdk;

import android.app.Application;
import android.content.Context;

import com.torritor.jh.sdk.core.AbstractJSdkController;
import com.torritor.jh.sdk.core.JSdkConfig;
import com.torritor.jh.sdk.core.entity.HostConfig;
import com.torritor.jh.sdk.core.listener.DebugConfig;
import com.torritor.jh.sdk.core.utils.AppUtil;

/**
 * The JH controller of this app: IDs from the manifest meta-data, the JH host from the
 * "sdk.host" setting when set.
 */
public class JWxSdkController extends AbstractJSdkController {

    private static final String META_GAME_ID = "JH_GAME_ID";
    private static final String META_GAME_SECRET = "JH_GAME_SECRET";
    private static final String META_PLATFORM_ID = "JH_PLATFORM_ID";

    /**
     * The JH server's host; System property "sdk.host" + "jh/" replaces it.
     */
    private static final String HOST = "https://api.jh-sdk.example/";

    /**
     * A release build has no environment switch.
     */
    @Override
    protected DebugConfig getDebugConfig(Application application) {
        return null;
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
