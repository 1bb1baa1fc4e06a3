/* Stand-in for Huawei HMS (com.huawei.hms.jos), not the real library. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
