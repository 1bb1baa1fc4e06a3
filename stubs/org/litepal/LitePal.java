/*
 * Stand-in for LitePal (not used from a registry here): initialize keeps the application context
 * the database is opened with.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

}
