/*
 * Stand-in for Huawei HMS (the app update client), not the real library: there is no store here.
 * The check answers from the stand-in's state: no update (status 3) unless an update was
 * published (setUpdate, stand-in only, for tests), which it answers with its upgrade info.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 3;
    public static final int HAS_UPGRADE_INFO = 7;

    private static volatile ApkUpgradeInfo update;

    /** Stand-in only: the update the store offers, or null for none. */
    public static void setUpdate(ApkUpgradeInfo info) {
        update = info;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo info = update;
        callBack.onUpdateInfo(new Intent().putExtra("status", info == null ? NO_UPGRADE_INFO : HAS_UPGRADE_INFO)
                .putExtra("updatesdk_update_info", info));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("hms-update", "update dialog for " + info);
    }
}
