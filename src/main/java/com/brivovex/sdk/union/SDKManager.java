package com.brivovex.sdk.union;

import android.content.Context;
import android.os.Build;

import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.util.CrashHandler;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;

/**
 * The app and device facts the SDK sends: read from SdkInfo, DeviceInfo and AndroidOSInfo. The
 * context is the one given to init, else the application the CrashHandler was started with.
 */
public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    private static final String SDK_VERSION = "3.0.1";
    private Context context;

    public static SDKManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SdkInfo.getInstance().initSdk(this.context);
    }

    private Context context() {
        if (context == null) {
            init(CrashHandler.getInstance().getApplication());
        }
        return context;
    }

    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey(context());
    }

    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    /**
     * The channel stored at start (read from the package), else the manifest's YW_CHANNEL.
     */
    public String getChannelId() {
        String channel = context().getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE)
                .getString("YW_JH_CHANNEL", "");
        return channel.isEmpty() ? SdkInfo.getInstance().getChannelFromXML() : channel;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Whether an app market's own SDK is used: SDK_STATUS names a market other than YW.
     */
    public boolean getSdkStatus(Context context) {
        return ThirdPartySDKImpl.StatueType.select(SdkInfo.getInstance().getYsdkStatus(context))
                != ThirdPartySDKImpl.StatueType.YW;
    }

    public String getAndroidSDKLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getDeviceId() {
        return DeviceInfo.getInstance(context()).getUUIDForOAID();
    }

    public String getDeviceName() {
        return DeviceInfo.getInstance(context()).getDeviceName();
    }

    public String getIMEI() {
        return DeviceInfo.getInstance(context()).getIMEI();
    }

    public String getLocalIpAddress() {
        return IntenetUtil.getLocalIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }
}
