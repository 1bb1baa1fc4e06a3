package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Intent;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;

/**
 * The channel report (CPS) plug-in of the SY SDK: it is told the events of the SY flows.
 */
public interface CpsFactory {

    void init(Activity activity);

    /**
     * The app was started (after init).
     */
    void active(Activity activity);

    void loginSuccess(CpsLoginSuccess loginSuccess);

    void registerSuccess(CpsRegisterSuccess registerSuccess);

    void payOrders(CpsPayOrdersInfo payOrdersInfo);

    void paySuccess(CpsPaySuccessInfo paySuccessInfo);

    void reportedData(Report report, RoleMessage roleMessage);

    void onNewIntent(Activity activity, Intent intent);
}
