package com.brivovex.sdk.union.iapi;

import android.app.Activity;

/**
 * The Toutiao (ad attribution) SDK.
 */
public interface TTSDK {
    void initToutiao(Activity activity, int aid, String name);
}
