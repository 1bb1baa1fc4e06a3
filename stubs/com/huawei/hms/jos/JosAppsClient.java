/*
 * Stand-in for Huawei HMS (the game init client), not the real library. Init succeeds unless the
 * device state says otherwise: setInitError (stand-in only, for tests) gives the status code the
 * next inits fail with, e.g. 7401 (user rejected the protocol) or 907135003 (HMS Core too old).
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private static volatile int initError;
    private static volatile int initCount;

    public Task<Void> init(AppParams params) {
        initCount++;
        if (initError != 0) {
            return Task.forException(new ApiException(new Status(initError, "init failed")));
        }
        return Task.forResult(null);
    }

    /** Stand-in only: 0 lets init succeed, any other code makes it fail with that code. */
    public static void setInitError(int code) {
        initError = code;
    }

    /** Stand-in only: how many times init was called. */
    public static int getInitCount() {
        return initCount;
    }
}
