package com.syvetor.gzsyhsdk.loader;

import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.gzsyhsdk.ad.loader.AbstractAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.adsource.manager.AdSourceManager;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.TBSyveTorAdLoader;
import com.syvetor.gzsyhsdk.core.delegate.AdLoadDelegate;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the loader group of a load request: one per-source loader for the session's placement, then one for
 * each fallback placement of the position's config ("fallbackAdIds"). Only the maker's source (TO_BID) has an
 * SDK in this program; a GroMore placement gets no loader.
 */
public class AdLoadDelegateFactory {
    public AdLoadDelegate createDelegate(AdLoader loader, AdLoaderCallback callback, String requestId,
                                         AdLoader.LoadParams params) {
        AbstractAdLoader.LoaderParams loaderParams = new AbstractAdLoader.LoaderParams();
        loaderParams.config = callback;
        loaderParams.placementId = requestId;
        loaderParams.loader = loader;
        AdLoadDelegate delegate = new AdLoadDelegate(loaderParams, requestId);
        for (AdLoader.AdSourceInfo info : params.sourceInfos) {
            if (info.getSourceType() != GZSourceType.TO_BID) {
                continue;
            }
            delegate.addLoader(new TBSyveTorAdLoader(newContext(info.getAdId(), info.getAdName(), params), params));
            JSONObject config = AdConfigStore.getInstance().getConfig(params.sessionId);
            JSONArray fallbacks = config == null ? null : config.optJSONArray("fallbackAdIds");
            for (int i = 0; fallbacks != null && i < fallbacks.length(); i++) {
                delegate.addLoader(new TBSyveTorAdLoader(newContext(fallbacks.optString(i), info.getAdName(), params), params));
            }
        }
        return delegate;
    }

    private static AdLoadContext newContext(String adId, String adName, AdLoader.LoadParams params) {
        AdLoadContext context = new AdLoadContext();
        context.source = AdSourceManager.getInstance().getSource(GZSourceType.TO_BID);
        context.sourceId = adId;
        context.adName = adName;
        context.positionId = params.sessionId;
        context.sourceType = params.adSourceType;
        return context;
    }
}
