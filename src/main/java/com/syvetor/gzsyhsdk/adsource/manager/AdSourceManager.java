/*
 * Holds the program's ad sources in a map keyed by source type, which is filled once in the
 * private constructor, and starts them through init. Each start result sets the shared ready flag
 * in AdStateManager, so with several sources the last one to answer would decide the flag.
 */
package com.syvetor.gzsyhsdk.adsource.manager;

import com.syvetor.gzsyhsdk.ad.AdStateManager;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.TBSyveTorAdSource;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad sources of the program, one per source type. */
public class AdSourceManager {
    private static final AdSourceManager INSTANCE = new AdSourceManager();
    private final Map<GZSourceType, AdSource> sources = new ConcurrentHashMap<>();

    private AdSourceManager() {
        // Only TO_BID is registered, so getSource returns null for any other type.
        sources.put(GZSourceType.TO_BID, new TBSyveTorAdSource());
    }

    public static AdSourceManager getInstance() {
        return INSTANCE;
    }

    /** Starts every source's SDK now; loads asked for meanwhile wait for it. */
    public void init() {
        for (AdSource source : sources.values()) {
            // loadAd is how a source starts its SDK; no ad is requested here.
            source.loadAd(new AdSource.AdSourceParams(new AdSource.AdSourceCallback() {
                @Override
                public void success() {
                    AdStateManager.getInstance().setReady(true);
                }

                @Override
                public void fail(int code, String message) {
                    // A failed start turns the ready flag off even if an earlier start had turned
                    // it on.
                    AdStateManager.getInstance().setReady(false);
                }
            }));
        }
    }

    public AdSource getSource(GZSourceType type) {
        return sources.get(type);
    }
}
