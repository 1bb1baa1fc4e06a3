package com.brivovex.sdk.union.plugin;

import android.app.Activity;
import android.content.Context;

import com.brivovex.sdk.union.common.Log;
import com.norteria.sdkpubliclib.cps.AbstractCPSImpl;

/**
 * The app's CPS: keeps the channel it is started with, asks for the device id at start and
 * records the app's start (the splash's end).
 */
public class CpsSDKPlugin extends AbstractCPSImpl {
    private static final CpsSDKPlugin instance = new CpsSDKPlugin();
    private String deviceId;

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
        Log.d("CpsSDKPlugin", "init, channel: " + getCpsBean().getChannelId() + ", device: " + deviceId);
    }

    @Override
    public void startApp(Activity activity) {
        Log.d("CpsSDKPlugin", "startApp, channel: " + getCpsBean().getChannelId() + ", device: " + deviceId);
    }
}
