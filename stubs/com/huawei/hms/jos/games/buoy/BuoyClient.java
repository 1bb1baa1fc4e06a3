/* Stand-in for Huawei HMS (the games float window), not the real library: remembers whether it shows. */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class BuoyClient {
    private static final Map<Activity, BuoyClient> CLIENTS = new WeakHashMap<>();
    private boolean shown;

    public static synchronized BuoyClient of(Activity activity) {
        BuoyClient client = CLIENTS.get(activity);
        if (client == null) {
            client = new BuoyClient();
            CLIENTS.put(activity, client);
        }
        return client;
    }

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public boolean isFloatWindowShown() {
        return shown;
    }
}
