package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An app market's SDK: its application hooks, init, login, pay and exit.
 */
public interface ISDKFunction {
    void initAttach(Context base, Application application);

    void init(Application application);

    void initApplicationTerminate();

    void initApplicationOnConfigurationChanged(Application application, Configuration config);

    void init(Activity act);

    void login(Activity act, ICallback callBack);

    void pay(Activity context, String payInfo, ICallback payCallback);

    /**
     * @return true when the market's SDK handles the exit itself
     */
    boolean exit(Activity act, ICallback exitCallBack);

    String getAPPID();
}
