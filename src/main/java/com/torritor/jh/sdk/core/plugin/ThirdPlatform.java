package com.torritor.jh.sdk.core.plugin;

import com.torritor.jh.platform.sy.SyPlatform;

/**
 * The platform this app is built with: the SY channel platform.
 */
public final class ThirdPlatform {
    private static final PlatformInterface INSTANCE = new SyPlatform();

    private ThirdPlatform() {
    }

    public static PlatformInterface instance() {
        return INSTANCE;
    }
}
