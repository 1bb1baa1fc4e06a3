package com.torritor.jh.sdk.core.listener;

import java.util.List;

/**
 * A set of environments (configs) with the one in use.
 */
public interface DebugConfig {

    String getTitle();

    List<Config> getDebugConfigSet();

    Config getConfig();

    /**
     * Selects the config with this key; it takes effect on the next start.
     */
    void setConfig(String config);

    /**
     * One environment; its toString is the title shown.
     */
    interface Config {
        String getConfig();
    }
}
