/*
 * Checks that the device id and SDK info reported through JSdkController match what the Device
 * utility reports, and that the SDK info carries the active network's address and kind. The test
 * first sets up a Wi-Fi connection with a fixed private address through Robolectric shadows. It
 * then collects the id from Device.getDid and from getDeviceId and waits until the callbacks have
 * filled the SDK's values.
 */
package com.torritor.jh.platform.sy;

import static start.Starter.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.SdkTestSupport;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.entity.JHSdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import site.leojay.yw.utils.Device;

@RunWith(RobolectricTestRunner.class)
public class SyChannelPlatformTest {
    private final JSdkController sdk = JWxSDK.getInstance();
    /**
     * JUnit makes a new instance per test, so each test gets its own activity from
     * SdkTestSupport.start.
     */
    private final Activity activity = SdkTestSupport.start();

    @Test
    public void deviceIdAndSdkInfoCarryTheDevicesOaidIpAndNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Both the Wi-Fi connection info and the active network are set, so getInIp and getNetwork
        // have a connected Wi-Fi network to report.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.7"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Slot 0 gets the id from Device directly and slot 1 the id through the SDK; arrays let
        // the callbacks write them.
        String[] oaid = new String[2];
        Device.getDid(app, id -> oaid[0] = id);
        JHSdkInfo[] info = {null};
        sdk.getDeviceId(activity, id -> oaid[1] = id);
        sdk.getSDKInfo((ok, got, msg) -> info[0] = got);
        // The callbacks may run later, so the SDK info and the SDK's device id are awaited; the
        // same id is expected in both the OAID and IMEI fields.
        await(() -> info[0] != null && oaid[1] != null);
        assertEquals(oaid[0], oaid[1]);
        assertEquals(oaid[0], info[0].getOaid());
        assertEquals(oaid[0], info[0].getImei());
        assertEquals("192.168.1.7", info[0].getInIp());
        assertEquals("WIFI", info[0].getNetwork());
    }
}
