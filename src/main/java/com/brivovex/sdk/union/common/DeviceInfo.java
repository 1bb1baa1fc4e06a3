/*
 * Collects device identifiers and network details for the SDK through one shared instance. Every
 * getInstance call replaces the static Context that instance uses, so getInstance must run before
 * any instance method. IMEI, OAID and the OAID-derived UUID are cached in one private
 * SharedPreferences file under the keys imei, OAID and UUID. getOAID starts an OAID lookup through
 * Device.getDid and stores what its listener reports, so the stored value appears only on later
 * reads. getIMEI and getDeviceId fall back to the OAID above API level P or when no IMEI is
 * available, and the IP and MAC helpers cache nothing.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivovex.sdk.union.SDKManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

import site.leojay.yw.utils.Device;

public class DeviceInfo {

    /**
     * 获取设备信息，处理较快的内容初始化
     * <p>
     * 重要参数取值过程中，出现问题可以用来做问题定位
     *
     * @param context
     */
    public static void init(Context context) {
        // Each step has its own try so that a failure in one still lets the others run. getOAID
        // goes first so the OAID lookup starts and its result is stored, because getUUIDForOAID
        // only persists a UUID once a real OAID is in preferences.
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        try {
            deviceInfo.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.getUUIDForOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String TAG = "DeviceInfo";
    /**
     * Created eagerly; getInstance always returns this same object.
     */
    private static DeviceInfo ourInstance = new DeviceInfo();
    private static Context context;
    private static final String imei = "imei";
    /**
     * Name of the preferences file, the package name plus the simple class name, giving
     * com.brivovex.sdk.union.common.DeviceInfo; it holds the imei, OAID and UUID entries.
     */
    private static final String SP_Key = DeviceInfo.class.getPackage().getName() + "." + DeviceInfo.class.getSimpleName();
    private static final String OAID = "OAID";
    private static final String UUID = "UUID";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance(Context baseContext) {
        // The context is static and shared, so the latest caller's context is the one every
        // instance method uses.
        DeviceInfo.context = baseContext;
        return ourInstance;
    }

    /**
     * 获取 wlan0 网卡的 MAC 地址，取不到时返回默认地址
     *
     * @return MAC 地址
     */
    public static String getMACAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (any case) is used, and the first match decides
                // the result, so a wlan0 without a hardware address returns an empty string rather
                // than the default.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte's unsigned value, so -1 becomes FF; bytes {0x0A, 0xFF}
                    // build "0A:FF:", and the trailing colon is then removed, giving "0A:FF".
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
        }
        // Reached when no wlan0 interface exists or the enumeration throws.
        return "02:00:00:00:00:00";
    }

    public String getDeviceUUID() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String DeviceIME, SimSerialNumber;
            // Prefixing an empty string turns a null result into the text "null", so the hashCode
            // calls below never see null.
            DeviceIME = "" + tm.getDeviceId();
            SimSerialNumber = "" + tm.getSimSerialNumber();
            // The hash of this Android ID becomes the high 64 bits of the UUID, sign-extended from
            // int. The low 64 bits hold the device-id hash in the upper 32 bits and the SIM serial
            // hash in the lower 32, masked with 0xffffffffL so a negative hash cannot spread over
            // the upper half.
            String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            //生成一个128位的唯一的应用安装标识卡
            UUID deviceUUID = new UUID(android_id.hashCode(), ((long) DeviceIME.hashCode() << 32 | (SimSerialNumber.hashCode() & 0xffffffffL)));

            String uniqueId = deviceUUID.toString();
            Log.e("uuid:" + uniqueId);
            return uniqueId;
        } catch (Exception e) {
            // On any failure the result falls back to the IMEI held by SDKManager, then to the
            // cached or placeholder OAID.
            Log.e("uuid:unknown");
            String imei = SDKManager.getInstance().getIMEI();
            if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {

                imei = getOAID();
            }
            return imei;


        }
    }

    public String getUUIDForOAID() {
        // On a first run this can be the placeholder NoOAID, because getOAID returns the value
        // stored before its lookup reports back.
        String oaid = getOAID();
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID, "no uuid");
        if (uuid == null || "".equals(uuid) || "no uuid".equals(uuid)) {
            // Both halves come from the same OAID hash. Once stored, the UUID is never
            // regenerated, even if the OAID changes later; one built before the OAID is known
            // (the placeholder) is not stored.
            UUID newUid = new UUID(oaid.hashCode(), oaid.hashCode());
            uuid = newUid.toString();
            if (!"".equals(oaid) && !"NoOAID".equals(oaid)) {
                sp.edit().putString(UUID, uuid).apply();
            }
            android.util.Log.d(TAG, "getUUIDForOAID: 初始化 new uuid " + uuid);
        }

        return uuid;
    }


    /**
     * get device model
     *
     * @return model
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive: manufacturer acme with model "acme X1" gives "Acme
        // X1", and with model "X1" the two are joined, also giving "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes; null or empty input gives an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * 获取 IMEI 并保存缓存
     * Android 10 及以上换 oaid
     *
     * @return
     */
    public String getIMEI() {
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        String imei = sp.getString(DeviceInfo.imei, "unknown");
        // A stored "unknown" counts as absent, so a failed lookup is retried on every call.
        if (imei == null || "".equals(imei) || "unknown".equals(imei)) {
            SharedPreferences.Editor edit = sp.edit();
            // Above API level P the OAID is returned directly and nothing is written under the
            // imei key.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return getOAID();
            } else {
                imei = getIMEIImpl();
                // The result is stored even when it is "unknown".
                edit.putString(DeviceInfo.imei, imei);
                edit.apply();
                android.util.Log.d(TAG, "getIMEI: 初始化 imei ：" + imei);
            }
        }
        return imei;

    }

    private String getIMEIImpl() {
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String szImei = TelephonyMgr.getDeviceId();
            // A null or 14-character id from the default lookup triggers a second lookup with slot
            // index 1.
            if (szImei == null || szImei.length() == 14) {
                szImei = TelephonyMgr.getDeviceId(1);
            }
            // Null or empty becomes "unknown", the same marker getIMEI treats as missing.
            return szImei == null || szImei.isEmpty() ? "unknown" : szImei;
        } catch (Exception e) {
            android.util.Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
            return "unknown";
        }
    }


    /**
     * 获取 OAID
     * 会保存缓存
     *
     * @return OAID
     */
    public String getOAID() {
        Context context = DeviceInfo.context;
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        android.util.Log.e(TAG, "getOAID: sp_key:" + SP_Key);
        String oaid = sp.getString(OAID, "NoOAID");
        if (oaid == null || "".equals(oaid) || "NoOAID".equals(oaid)) {
            // The local value read above is what gets returned. The listener only writes the
            // fetched OAID to preferences, so a first call returns NoOAID (or an empty stored
            // string), and later calls see the stored value.
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean isSupport, String oaid, String gaid) {
                    // On directCall's failure path this stores the Android ID as the OAID.
                    sp.edit().putString(OAID, oaid).apply();
                    android.util.Log.d(TAG, "result: 初始化 oaid：" + oaid);
                }
            });
        }
        return oaid;
    }

    /**
     * Only forwards the listener to directCall; the returned status is dropped.
     */
    private void initOaid(final OaidGetListener oaidGetListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean isResult, String oaid, String gaid) {
                oaidGetListener.result(isResult, oaid, gaid);
            }
        });
    }

    public void getDeviceId(final DeviceIdGetListener deviceIdGetListener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean isResult, String oaid, String gaid) {
                String imei;
                // Above API level P, getIMEI is never called and the id is always the OAID. At P
                // and below, the OAID is used only when the IMEI is null, empty or "unknown".
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
                        ((imei = getIMEI()) == null || imei.isEmpty() || "unknown".equals(imei))) {
                    imei = oaid;
                }
                deviceIdGetListener.result(imei, isResult, oaid, gaid);
            }
        });
    }

    /**
     * @param context
     * @param oaidGetListener
     * @return Device.getDid 的结果，出错时为 -1
     */
    private int directCall(Context context, final OaidGetListener oaidGetListener) {
        try {
            // A successful lookup is reported through support, with isResultOk true and gaid null.
            return Device.getDid(context, new Device.MdidResultListener() {
                @Override
                public void support(String oaid) {
                    oaidGetListener.result(true, oaid, null);
                }
            });
        } catch (Exception e) {
            // If getDid throws, the listener is called at once with isResultOk false and the
            // Android ID as both oaid and gaid.
            android.util.Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            String androidId = getAndroidId();
            oaidGetListener.result(false, androidId, androidId);
            return -1;
        }
    }

    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A raw value of 0 formats as 0.0.0.0.
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    public String getIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String ipAddress = null;
        // Returns null when there is no connected active network, when the network type is neither
        // mobile nor Wi-Fi, or when no IPv4 address is found.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                         en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                             enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // On mobile, the first non-loopback IPv4 address of any interface, in
                            // enumeration order, is returned; IPv6 addresses are skipped.
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                inetAddress.getHostAddress();
                                ipAddress = inetAddress.getHostAddress();
                                return ipAddress;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return intToIp(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            }
        }
        return ipAddress;
    }

    public String intToIp(int i) {
        // The low byte comes first: 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 设备唯一标识
     * @return
     */
    public String getAndroidId() {
        // Used by directCall as the fallback identifier when the OAID lookup fails.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Implemented by getOAID, getDeviceId and initOaid; directCall is the only place that fires
     * it.
     */
    public interface OaidGetListener {
        /**
         * 获取结果
         *
         * @param isResultOk 是否获取成功（如果失败，oaid = androidId）
         * @param oaid
         * @param gaid
         */
        void result(boolean isResultOk, String oaid, String gaid);
    }

    public interface DeviceIdGetListener {
        /**
         * 获取结果
         *
         * @param id         获取到的 id
         * @param isResultOk 是否获取成功（如果失败，oaid = androidId）
         * @param oaid
         * @param gaid
         */
        void result(String id, boolean isResultOk, String oaid, String gaid);
    }
}
