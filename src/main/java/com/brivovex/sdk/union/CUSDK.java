package com.brivovex.sdk.union;

import android.app.Activity;

import com.brivovex.sdk.union.iapi.TTSDK;
import com.brivovex.sdk.union.plugin.ToutiaoSDK;

/**
 * The union core: the Activity the SDK was started from and the Toutiao SDK.
 */
public class CUSDK {
    private static final CUSDK instance = new CUSDK();
    private final TTSDK ttsdk = new ToutiaoSDK();
    private Activity initContext;

    public static CUSDK getInstance() {
        return instance;
    }

    /**
     * Keeps the init Activity and points the SDK's facts at its application.
     */
    public void init(Activity activity) {
        initContext = activity;
        SDKManager.getInstance().init(activity);
    }

    /**
     * The Activity given to init, null before it.
     */
    public Activity getInitContext() {
        return initContext;
    }

    public TTSDK getTTSDK() {
        return ttsdk;
    }
}
