package com.brivovex.sdk.union.plugin;

import android.content.Context;

import com.brivovex.sdk.union.common.Log;
import com.norteria.sdkpubliclib.cps.AbstractCPSImpl;

/**
 * The app's CPS: keeps the channel it is started with and asks for the device id at start.
 */
public class CpsSDKPlugin extends AbstractCPSImpl {
    private static final CpsSDKPlugin instance = new CpsSDKPlugin();
    private String deviceId;
    private boolean inited;

    public static CpsSDKPlugin getCpsSDK() {
        return instance;
    }

    @Override
    public void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> deviceIdCpsCallbackListener) {
        deviceIdCpsCallbackListener.oaid(new DeviceIdCallBack() {
            @Override
            public void oaid(String id, boolean isResultOk, String oaid, String gaid) {
                deviceId = id;
            }
        });
    }

    @Override
    public void init(Context context) {
        inited = true;
        Log.d("CpsSDKPlugin", "init, channel: " + getCpsBean().getChannelId() + ", device: " + deviceId);
    }

    public boolean isInited() {
        return inited;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
