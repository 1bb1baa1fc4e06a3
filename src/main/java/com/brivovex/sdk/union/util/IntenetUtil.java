/*
 * Reports the active network's kind from ConnectivityManager and a local IPv4 address found by
 * scanning the network interfaces. Both methods keep no state and fall back to a fixed string.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network: its kind and its address.
 */
public class IntenetUtil {
    /**
     * "WIFI", "MOBILE", "OTHER" for another connected network, or "NONE".
     */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only WIFI and MOBILE are named; ethernet, VPN and any other type fall to OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /**
     * The first non-loopback IPv4 address, or "0.0.0.0" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them and the
            // first match wins, so with several networks up the result depends on that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }
}
