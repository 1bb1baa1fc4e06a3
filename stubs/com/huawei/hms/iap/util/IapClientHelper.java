/* Stand-in for Huawei HMS in-app purchase (IapClientHelper), not the real library. */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    /** The return code an IAP page put in its result intent; 1 (failure) when there is none. */
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? 1 : data.getIntExtra("returnCode", 1);
    }
}
