/* Stand-in for Huawei HMS (com.huawei.hms.api), not the real library: the application hand-over, which the stand-in needs nothing from. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application app) {
    }
}
