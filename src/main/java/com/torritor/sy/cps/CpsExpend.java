/*
 * Exposes one process-wide CpsFactory, a CpsHuaweiPlugin built when the enum initializes on the
 * first getInstance call, as an enum singleton.
 */
package com.torritor.sy.cps;

import com.torritor.sy.sdk.channel.cps.huawei.CpsHuaweiPlugin;
import com.torritor.sy.sdk.core.plugin.CpsFactory;

public final class CpsExpend {
    public static CpsFactory getInstance() {
        return SingleEnum.Single.instance;
    }


    private enum SingleEnum {
        Single(new CpsHuaweiPlugin());

        private final CpsFactory instance;

        SingleEnum(CpsHuaweiPlugin plugin) {
            this.instance = plugin;
        }
    }
}
