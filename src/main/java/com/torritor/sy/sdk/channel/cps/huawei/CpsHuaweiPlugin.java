/*
 * Forwards the SDK's CPS lifecycle callbacks to HiAnalytics as its predefined events. init must
 * run first: it gets the analytics instance for the activity, turns on logging, and enables
 * analytics, advertising-ID and push-token collection. The event callbacks then post through that
 * one shared instance, each as a single onEvent call with a Bundle of parameters. active and
 * loginSuccess send nothing, and onNewIntent passes intents on only once the instance exists.
 */
package com.torritor.sy.sdk.channel.cps.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.plugin.cps.AbstractCpsFactory;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;

@Cps(checkReportChannel = 0, sdkLogChannelType = 0)
public class CpsHuaweiPlugin extends AbstractCpsFactory {
    public static final String TAG = "sy-cps-huawei";

    /**
     * Assigned only in init and null until then, which is why onNewIntent checks it before use.
     */
    private HiAnalyticsInstance instance;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        instance = HiAnalytics.getInstance(activity);
        Log.d(TAG, "init: 初始化华为分析SDK");
        HiAnalyticsTools.enableLog();
        instance.setCollectAdsIdEnabled(true);
        instance.setAnalyticsEnabled(true);
        instance.setPushTokenCollectionEnabled(true);
    }

    @Override
    public void active(Activity activity) {

    }

    @Override
    public void loginSuccess(CpsLoginSuccess loginSuccess) {//登录成功调用

    }

    @Override
    public void registerSuccess(CpsRegisterSuccess registerSuccess) {//注册成功调用
        Bundle bundle = new Bundle();
        // The registerSuccess argument is not read, so the event carries an empty bundle.
        instance.onEvent("$RegisterAccount", bundle);
    }

    @Override
    public void payOrders(CpsPayOrdersInfo cpsPayOrdersInfo) {//下单成功调用
        // Of the event callbacks, only this one runs the base-class handling, and it does so
        // before the checkout event is sent.
        super.payOrders(cpsPayOrdersInfo);
        Bundle bundle = new Bundle();
        instance.onEvent("$StartCheckout", bundle);
    }

    @Override
    public void paySuccess(CpsPaySuccessInfo paySuccessInfo) {//付款成功调用
        Bundle bundle = new Bundle();
        bundle.putString("$ProductId", paySuccessInfo.getProductId());
        bundle.putString("$ProductName", paySuccessInfo.getProduct());
        // Quantity is fixed at 1 for every purchase, whatever the payment info holds.
        bundle.putLong("$Quantity", 1L);//1个产品
        instance.onEvent("$CompletePurchase", bundle);
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {//上报数据
        Bundle bundle = new Bundle();
        // Only these three report types produce an event. Any other Report value leaves the bundle
        // unused and sends nothing.
        switch (report) {
            case UPGRADE_LEVEL: //升级
                // The level is cut to an int and then widened by putLong. For example, a level of
                // 42 is sent as 42L.
                bundle.putLong("$LevelId", roleMessage.getLevel().intValue());
                bundle.putString("$RoleName", roleMessage.getRoleName());
                instance.onEvent("$UpgradeLevel", bundle);
                break;
            case CREATE_ROLE: //创建角色
                bundle.putString("$RoleName", roleMessage.getRoleName());
                bundle.putString("$Server", roleMessage.getServerId());
                instance.onEvent("$CreateRole", bundle);
                break;
            case ENTER_GAME: //进入游戏
                bundle.putString("$RoleName", roleMessage.getRoleName());
                bundle.putLong("$LevelId", roleMessage.getLevel().intValue());
                bundle.putString("$Server", roleMessage.getServerId());
                instance.onEvent("$SignInRole", bundle);
                break;
        }

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // Intents can arrive before init has created the instance; in that case only the base
        // class sees them.
        if (instance != null) {
            instance.onNewIntent(intent);
        }
    }


}
