/*
 * Reports the unshown ad a position holds. It looks up the position's loader in AdCacheManager
 * and, if that loader has an active per-source loader, returns that loader's ad id and eCPM as one
 * ValidCache.
 */
package com.syvetor.gzsyhsdk.adsource.cache;

import com.syvetor.basis.componentprovider.syh.bean.ValidCache;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.core.cache.AdCacheManager;
import com.syvetor.gzsyhsdk.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/** The loaded ads of a position that are not shown yet. */
public class ValidCacheManager {
    private static final ValidCacheManager INSTANCE = new ValidCacheManager();

    public static ValidCacheManager getInstance() {
        return INSTANCE;
    }

    public List<ValidCache> queryValidCache(String positionId) {
        List<ValidCache> caches = new ArrayList<>();
        AdLoader loader = AdCacheManager.getInstance().get(positionId);
        // The list therefore holds zero or one entry; an unknown position, or a loader with
        // nothing active, gives an empty list, never null.
        AdLoaderNode node = loader == null ? null : loader.getActiveLoader();
        if (node != null) {
            ValidCache cache = new ValidCache();
            cache.positionId = positionId;
            cache.adId = node.getSourceInfo().sourceId;
            cache.ecpm = node.getSourceInfo().ecpm;
            caches.add(cache);
        }
        return caches;
    }
}
