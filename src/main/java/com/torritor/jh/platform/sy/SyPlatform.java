package com.torritor.jh.platform.sy;

import com.torritor.jh.platform.sy.base.SyChannelPlatform;
import com.torritor.sy.sdk.core.factory.SdkFactory;

/**
 * The SY channel platform of this app, on the SY SDK's one SdkFactory.
 */
public class SyPlatform extends SyChannelPlatform {

    @Override
    public SdkFactory getInstance() {
        return SdkFactory.getInstance();
    }
}
