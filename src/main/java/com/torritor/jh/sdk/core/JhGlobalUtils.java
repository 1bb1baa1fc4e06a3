/*
 * Keeps one app-wide host and one set of game IDs in an eagerly created singleton. The values are
 * stored with the setters, and readers such as UriTipDialog get null until then.
 */
package com.torritor.jh.sdk.core;

import com.torritor.jh.sdk.core.entity.HostConfig;
import com.torritor.jh.sdk.core.listener.DebugConfig;

/**
 * App-wide JH settings: host and game IDs. A release build has no debug (environment) configs.
 */
public final class JhGlobalUtils {
    private static final JhGlobalUtils SINGLE = new JhGlobalUtils();

    private HostConfig host;
    private JSdkConfig params;

    private JhGlobalUtils() {
    }

    public static JhGlobalUtils single() {
        return SINGLE;
    }

    public HostConfig getHost() {
        return host;
    }

    public void setHost(HostConfig host) {
        this.host = host;
    }

    public JSdkConfig getParams() {
        return params;
    }

    public void setParams(JSdkConfig params) {
        this.params = params;
    }

    /**
     * Always null here, so callers must handle a missing debug config.
     */
    public DebugConfig getDebugConfig() {
        return null;
    }

    public DebugConfig getPlatformDebugConfig() {
        return null;
    }
}
