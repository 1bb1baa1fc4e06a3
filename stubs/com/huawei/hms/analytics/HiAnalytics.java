/* Stand-in for Huawei HMS analytics (com.huawei.hms.analytics.HiAnalytics), not the real library. */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
