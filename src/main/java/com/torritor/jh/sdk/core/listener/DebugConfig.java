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

    class Config {
        private final String title;
        private final String config;

        public Config(String title, String config) {
            this.title = title;
            this.config = config;
        }

        public String getTitle() {
            return title;
        }

        public String getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
