package com.torritor.jh.sdk;

import com.torritor.jh.sdk.core.JSdkController;

import java.lang.reflect.Proxy;

/**
 * Entry of the JH SDK: the one JSdkController of the app, a proxy over JWxSdkController.
 */
public final class JWxSDK {

    private static final JWxSdkController CONTROLLER = new JWxSdkController();

    private static final JSdkController INSTANCE = (JSdkController) Proxy.newProxyInstance(
            JSdkController.class.getClassLoader(), new Class<?>[]{JSdkController.class}, CONTROLLER);

    private JWxSDK() {
    }

    public static JSdkController getInstance() {
        return INSTANCE;
    }

    /**
     * The controller behind the proxy, for SDKs built on this one that read its IDs (params).
     */
    public static JWxSdkController controller() {
        return CONTROLLER;
    }
}
