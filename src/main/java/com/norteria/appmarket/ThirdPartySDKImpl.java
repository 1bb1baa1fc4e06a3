package com.norteria.appmarket;

import com.norteria.sdkpubliclib.isdk.ISDKFunction;

/**
 * The app market built into this app: YW's own, with no market SDK of its own to init, log in
 * or pay with.
 */
public class ThirdPartySDKImpl extends com.norteria.initsdk.sdk.ThirdPartySDKImpl.DefaultISDKFunction {
    private static final ThirdPartySDKImpl instance = new ThirdPartySDKImpl();

    public static ISDKFunction getInstance() {
        return instance;
    }
}
