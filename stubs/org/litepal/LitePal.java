/*
 * Stand-in for LitePal (not used from a registry here): initialize lets the code run; nothing
 * here opens the database.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    public static void initialize(Context context) {
    }
}
