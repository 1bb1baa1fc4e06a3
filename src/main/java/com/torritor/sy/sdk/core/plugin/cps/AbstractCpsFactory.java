package com.torritor.sy.sdk.core.plugin.cps;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torritor.sy.sdk.core.plugin.CpsFactory;

/**
 * Base of a channel report plug-in: keeps the activity and logs the orders it is told of.
 */
public abstract class AbstractCpsFactory implements CpsFactory {
    public static final String TAG = "sy-cps";

    protected Activity activity;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void payOrders(CpsPayOrdersInfo payOrdersInfo) {
        Log.d(TAG, "payOrders: " + payOrdersInfo.getOrderSn());
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.activity = activity;
    }
}
