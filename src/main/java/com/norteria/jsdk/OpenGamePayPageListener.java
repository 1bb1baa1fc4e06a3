package com.norteria.jsdk;

import java.util.HashMap;

/**
 * Told when the JSDK opens the pay page for the game's pay parameters.
 */
public interface OpenGamePayPageListener {
    void onOpenPayPage(HashMap<String, Object> payParams);
}
