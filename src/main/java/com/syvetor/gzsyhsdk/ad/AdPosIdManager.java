package com.syvetor.gzsyhsdk.ad;

import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.core.cache.AdCacheManager;
import com.syvetor.gzsyhsdk.loader.AdLoader;

/** Registers a loader as its position's loader; the answer is true when another loader already has it. */
public class AdPosIdManager {
    private static final AdPosIdManager INSTANCE = new AdPosIdManager();

    public static AdPosIdManager getInstance() {
        return INSTANCE;
    }

    public void addAdPosId(AdLoader loader, Callback<Boolean> callback) {
        // The callback runs before addAdPosId returns. It gets true when put answers false.
        callback.onResult(!AdCacheManager.getInstance().put(loader));
    }
}
