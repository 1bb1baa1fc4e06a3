package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.iapi.TTSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

/**
 * TTSDK on the Toutiao log SDK: started with the app id and the channel.
 */
public class ToutiaoSDK implements TTSDK {
    @Override
    public void initToutiao(Activity activity, int aid, String name) {
        AppLog.init(activity, new InitConfig(String.valueOf(aid), SDKManager.getInstance().getChannelId()));
    }
}
