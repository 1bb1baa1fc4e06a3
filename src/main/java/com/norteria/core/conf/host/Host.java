package com.norteria.core.conf.host;

import com.norteria.core.Connection;

/**
 * The YW hosts. When the setting "sdk.host" is set, every host is that address + "yw/".
 */
public class Host implements Connection {
    private static final Host instance = new Host();

    public static Connection getInstance() {
        return instance;
    }

    private static String pick(String host) {
        String base = System.getProperty("sdk.host");
        return base == null ? host : base + "yw/";
    }

    @Override
    public String host() {
        return pick("https://h5.sdk-one.example/");
    }

    @Override
    public String tokenHost() {
        return pick("http://h5.sdk-two.example/");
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
