/*
 * Checks two singletons that read device and manifest data under Robolectric. SdkInfo copies
 * manifest meta-data once in initSdk. DeviceInfo keeps the OAID, and a UUID derived from it, in
 * SharedPreferences named after its class. metaData() returns the mutable package-info bundle, so
 * a test can change manifest values after init.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import site.leojay.yw.utils.Device;

@RunWith(RobolectricTestRunner.class)
public class SdkDeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void sdkInfoReadsManifestOnceAndKeepsIt() throws Exception {
        SdkInfo info = SdkInfo.getInstance();
        info.initSdk(app);
        assertEquals("yw_demo_app", info.getAppKey(app));
        assertEquals("yw_demo_paysign", info.getPaySign());
        assertEquals("yw_demo", info.getChannelFromXML());
        assertEquals(164572, info.getToutiaoAid());
        // Changing the meta-data after initSdk leaves the values read before unchanged, which
        // shows they are cached and not read again.
        metaData().putString("YW_PAYSIGN", "changed");
        metaData().putInt("TT_AID", 7);
        assertEquals("yw_demo_paysign", info.getPaySign());
        assertEquals(164572, info.getToutiaoAid());
        assertEquals(0, info.getYsdkStatus(app));
        assertFalse(SdkInfo.isDebugEnable(app));
    }

    @Test
    public void oaidIsStoredAfterTheFirstReadAndTheUuidNeverChanges() {
        // Device.mdidInit is called first so that DeviceInfo can later learn a real OAID.
        Device.mdidInit(app);
        DeviceInfo info = DeviceInfo.getInstance(app);
        // The app's start (the crash report's init) has read it once already: start from a new install.
        app.getSharedPreferences(DeviceInfo.class.getName(), Context.MODE_PRIVATE).edit().clear().commit();
        // read before the OAID is known: built from the placeholder, and not kept
        assertEquals(new UUID("NoOAID".hashCode(), "NoOAID".hashCode()).toString(), info.getUUIDForOAID());
        String oaid = info.getOAID();
        assertNotEquals("NoOAID", oaid);
        assertEquals(oaid, info.getIMEI());
        String uuid = info.getUUIDForOAID();
        // The UUID uses the OAID's hashCode for both halves, the same formula as for the
        // placeholder above.
        assertEquals(new UUID(oaid.hashCode(), oaid.hashCode()).toString(), uuid);

        // An OAID written straight into the preferences is what getOAID returns next, but the UUID
        // already stored does not change.
        app.getSharedPreferences(DeviceInfo.class.getName(), Context.MODE_PRIVATE).edit().putString("OAID", "other").commit();
        assertEquals("other", info.getOAID());
        assertEquals(uuid, info.getUUIDForOAID());

        final String[] id = new String[2];
        // The callback's device id and OAID are both the OAID first read, not the "other" written
        // into the preferences.
        info.getDeviceId((deviceId, ok, o, gaid) -> {
            id[0] = deviceId;
            id[1] = o;
        });
        assertEquals(oaid, id[0]);
        assertEquals(oaid, id[1]);
    }
}
