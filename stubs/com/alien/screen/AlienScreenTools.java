/*
 * Stand-in for the notch ("alien screen") helper library com.alien.screen (outside this program,
 * not served by a registry). It reads the display cutout of the given window.
 */
package com.alien.screen;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public final class AlienScreenTools {
    private static final AlienScreenTools INSTANCE = new AlienScreenTools();

    public static AlienScreenTools getInstance() {
        return INSTANCE;
    }

    public boolean hasAlienScreen(Window window) {
        return cutout(window) != null;
    }

    /** The cutout's bounding rectangles (empty without a cutout). */
    public List<Rect> getDisplayCutoutSize(Window window) {
        DisplayCutout cutout = cutout(window);
        return cutout == null ? new ArrayList<Rect>() : cutout.getBoundingRects();
    }

    /** The height in pixels the cutout takes from the top of the screen (its safe inset). */
    public String getAlien(Window window) {
        DisplayCutout cutout = cutout(window);
        return cutout == null ? "" : String.valueOf(cutout.getSafeInsetTop());
    }

    private static DisplayCutout cutout(Window window) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets != null && insets.getDisplayCutout() != null) {
            return insets.getDisplayCutout();
        }
        return Build.VERSION.SDK_INT >= 29 ? window.getWindowManager().getDefaultDisplay().getCutout() : null;
    }
}
