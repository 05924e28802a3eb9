package com.syvetor.gzsyhsdk.loader;

import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.gzsyhsdk.ad.loader.AbstractAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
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
        loaderParams.callback = callback;
        loaderParams.requestId = requestId;
        loaderParams.loader = loader;
        AdLoadDelegate delegate = new AdLoadDelegate(loaderParams, requestId);
        // Sources other than TO_BID are skipped, so a request with none of them gets a delegate
        // with no loaders.
        for (AdLoader.AdSourceInfo info : params.sourceInfos) {
            if (info.getSourceType() != GZSourceType.TO_BID) {
                continue;
            }
            // The source's own placement is added before its fallbacks, so it comes first in the
            // delegate.
            delegate.addLoader(newLoader(info.getAdId(), info.getAdName(), params, requestId));
            // The config is looked up for each TO_BID source, so every such source adds the same
            // fallback list again.
            JSONObject config = AdConfigStore.getInstance().getConfig(params.sessionId);
            JSONArray fallbacks = config == null ? null : config.optJSONArray("fallbackAdIds");
            // A missing config or a missing "fallbackAdIds" key adds no fallbacks.
            for (int i = 0; fallbacks != null && i < fallbacks.length(); i++) {
                // Fallback loaders keep the ad name of the source they follow.
                delegate.addLoader(newLoader(fallbacks.optString(i), info.getAdName(), params, requestId));
            }
        }
        return delegate;
    }

    /** A per-source loader whose report names the request and the kind of ad. */
    private static AdLoaderNode newLoader(String adId, String adName, AdLoader.LoadParams params, String requestId) {
        AdLoaderNode loader = new TBSyveTorAdLoader(newContext(adId, adName, params), params);
        loader.getReporter().setRequestId(requestId);
        loader.getReporter().setAdType(params.adType.getType());
        loader.getReporter().setAdTypeDesc(params.adType.getDesc());
        return loader;
    }

    private static AdLoadContext newContext(String adId, String adName, AdLoader.LoadParams params) {
        AdLoadContext context = new AdLoadContext();
        // Always the TO_BID source, whatever the info's type. Fallback ids use it too.
        context.source = AdSourceManager.getInstance().getSource(GZSourceType.TO_BID);
        context.sourceId = adId;
        context.adName = adName;
        // The position is the params' session id.
        context.positionId = params.sessionId;
        context.sourceType = params.adSourceType;
        return context;
    }
}
