package com.torritor.jh.sdk.core.listener;

/**
 * Outcome of the exit flow.
 */
public interface JhExitCallback {

    void exitResult(ExitEvent event);

    enum ExitEvent {
        EXIT, CANCEL, NONE
    }
}
