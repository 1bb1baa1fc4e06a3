/* Stand-in for Huawei HMS (com.huawei.hms.api), not the real library: remembers the application. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
