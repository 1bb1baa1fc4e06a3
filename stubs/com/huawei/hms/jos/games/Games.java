/* Stand-in for Huawei HMS (com.huawei.hms.jos.games.Games), not the real library. */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

public class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return BuoyClient.of(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
