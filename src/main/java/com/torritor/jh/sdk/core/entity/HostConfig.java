/*
 * Immutable holder of one host string, fixed at construction.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * The JH server host.
 */
public class HostConfig {
    private final String host;

    public HostConfig(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
