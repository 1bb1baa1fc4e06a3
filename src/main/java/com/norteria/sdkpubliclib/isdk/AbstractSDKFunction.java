package com.norteria.sdkpubliclib.isdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Base of a market SDK: the application hooks do nothing unless the market needs them.
 */
public abstract class AbstractSDKFunction implements ISDKFunction {
    @Override
    public void initAttach(Context base, Application application) {
    }

    @Override
    public void initApplicationTerminate() {
    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration config) {
    }
}
