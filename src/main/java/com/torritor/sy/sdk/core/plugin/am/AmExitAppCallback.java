package com.torritor.sy.sdk.core.plugin.am;

import com.torritor.sy.sdk.core.factory.SdkFactory;

/**
 * Outcome of a market's own exit flow.
 */
public interface AmExitAppCallback {
    void exitResult(SdkFactory.ExitEvent event);
}
