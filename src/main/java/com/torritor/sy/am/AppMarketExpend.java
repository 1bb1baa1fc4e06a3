/*
 * Exposes one process-wide AppMarketFactory, a HuaweiPlugin built when the enum initializes on the
 * first getInstance call, as an enum singleton.
 */
package com.torritor.sy.am;

import com.torritor.sy.sdk.am.lib.huawei.HuaweiPlugin;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;

public final class AppMarketExpend {

    public static AppMarketFactory getInstance() {
        return SingleEnum.Single.instance;
    }

    private enum SingleEnum {
        Single(new HuaweiPlugin());

        private final AppMarketFactory instance;

        SingleEnum(HuaweiPlugin plugin) {
            this.instance = plugin;
        }
    }

}
