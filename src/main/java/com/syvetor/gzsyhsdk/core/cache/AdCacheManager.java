package com.syvetor.gzsyhsdk.core.cache;

import com.syvetor.gzsyhsdk.loader.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The loader of each position that is loading or holds an ad not shown yet. */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, AdLoader> loaders = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public AdLoader get(String placementId) {
        // A null id counts as no entry, since ConcurrentHashMap throws on a null key.
        return placementId == null ? null : loaders.get(placementId);
    }

    public boolean contains(String placementId) {
        return get(placementId) != null;
    }

    /** Keeps the loader for its position; false when the position already has one. */
    public boolean put(AdLoader loader) {
        // Atomic: of two loaders for one position only the first is kept. A null placement id
        // throws here.
        return loaders.putIfAbsent(loader.getPlacementId(), loader) == null;
    }

    public void remove(AdLoader loader) {
        // Removes only when the kept loader is this one, so a stale loader cannot drop a newer one
        // for the same position.
        loaders.remove(loader.getPlacementId(), loader);
    }
}
