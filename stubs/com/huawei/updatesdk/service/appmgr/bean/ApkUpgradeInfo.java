/* Stand-in for Huawei HMS update SDK (upgrade info), not the real library. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
