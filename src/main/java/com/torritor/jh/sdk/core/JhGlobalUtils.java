package com.torritor.jh.sdk.core;

import com.torritor.jh.sdk.core.entity.HostConfig;
import com.torritor.jh.sdk.core.listener.DebugConfig;

/**
 * App-wide JH settings: host, game IDs and the two debug (environment) configs.
 */
public final class JhGlobalUtils {
    private static final JhGlobalUtils SINGLE = new JhGlobalUtils();

    private HostConfig host;
    private JSdkConfig params;
    private DebugConfig debugConfig;
    private DebugConfig platformDebugConfig;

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

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    public DebugConfig getPlatformDebugConfig() {
        return platformDebugConfig;
    }

    public void setPlatformDebugConfig(DebugConfig platformDebugConfig) {
        this.platformDebugConfig = platformDebugConfig;
    }
}
