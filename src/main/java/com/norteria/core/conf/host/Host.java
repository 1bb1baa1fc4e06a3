package com.norteria.core.conf.host;

import com.norteria.core.Connection;

/**
 * The YW hosts. When the setting "sdk.host" is set, every host is that address + "yw/", but the
 * two h5 hosts (host, tokenHost), whose calls the crash handler's interceptor adds to, that
 * address + "yw/h5/", so the interceptor serves the same calls as with the real hosts.
 */
public class Host implements Connection {
    private static final Host instance = new Host();

    public static Connection getInstance() {
        return instance;
    }

    private static String pick(String host) {
        return pick(host, "yw/");
    }

    private static String pick(String host, String path) {
        String base = System.getProperty("sdk.host");
        return base == null ? host : base + path;
    }

    @Override
    public String host() {
        return pick("https://h5.sdk-one.example/", "yw/h5/");
    }

    @Override
    public String tokenHost() {
        return pick("http://h5.sdk-two.example/", "yw/h5/");
    }

    @Override
    public String urlHost() {
        return pick("https://url.sdk-one.example/");
    }

    @Override
    public String logUpdate() {
        return pick("https://update.sdk-one.example/");
    }

    @Override
    public String logHost() {
        return pick("https://log.sdk-one.example/");
    }

    @Override
    public String isVipHost() {
        return pick("https://vip.sdk-one.example/");
    }

    @Override
    public String adHost() {
        return pick("https://ad.sdk-one.example/");
    }

    @Override
    public String newApk() {
        return pick("https://apk.sdk-one.example/");
    }

    @Override
    public String payDefaultSuffix() {
        return "h5sdk/pay/";
    }

    @Override
    public String loginDefaultSuffix() {
        return "h5sdk/login/";
    }
}
