package com.torritor.sy.sdk.core.plugin.cps;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torritor.sy.sdk.core.plugin.CpsFactory;

/**
 * Base of a channel report plug-in: no-op defaults; logs the orders it is told of.
 */
public abstract class AbstractCpsFactory implements CpsFactory {
    public static final String TAG = "sy-cps";

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void payOrders(CpsPayOrdersInfo payOrdersInfo) {
        Log.d(TAG, "payOrders: " + payOrdersInfo.getOrderSn());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }
}
