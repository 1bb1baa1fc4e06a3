/* Stand-in for Huawei HMS analytics (HiAnalyticsTools), not the real library. */
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    static volatile boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
