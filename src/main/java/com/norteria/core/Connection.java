package com.norteria.core;

/**
 * The YW server's hosts (each ending in "/") and the default page suffixes.
 */
public interface Connection {
    String host();

    String tokenHost();

    String urlHost();

    String logUpdate();

    String logHost();

    String isVipHost();

    String adHost();

    String newApk();

    String payDefaultSuffix();

    String loginDefaultSuffix();
}
