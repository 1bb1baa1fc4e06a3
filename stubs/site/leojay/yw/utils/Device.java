/*
 * Stand-in for site.leojay.yw.utils.Device, the OAID device-id service (not served by a registry):
 * after mdidInit, getDid tells the listener this device's OAID.
 */
package site.leojay.yw.utils;

import android.content.Context;

import java.util.UUID;

public class Device {
    private static String oaid;

    public interface MdidResultListener {
        void support(String oaid);
    }

    /** Loads the device-id service; the device gets its advertising id once. */
    public static synchronized void mdidInit(Context context) {
        if (oaid == null) {
            oaid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Tells the listener the OAID and returns 0; throws when mdidInit was not called. */
    public static int getDid(Context context, MdidResultListener listener) {
        if (oaid == null) {
            throw new IllegalStateException("mdid not initialised");
        }
        listener.support(oaid);
        return 0;
    }
}
