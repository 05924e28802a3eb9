package com.syvetor.yyw.manger;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

/** Whether the YYW pages show ads: the app's ad config does not block the splash position. */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    public boolean isShowAd = true;

    public static AdConfigManager getInstance() {
        // This is recomputed on every getInstance(), so a value written to isShowAd lasts only
        // until the next call.
        INSTANCE.isShowAd = !ComponentManager.getInstance().getAdConfig()
                .isAdBlocked(CustomSplashPositionUtil.Companion.getInstance().getSplashPosition());
        return INSTANCE;
    }
}
