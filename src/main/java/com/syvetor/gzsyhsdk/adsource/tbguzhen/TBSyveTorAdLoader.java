/*
 * Per-source loader for the TO_BID source. load first asks its AdSource to start the SDK, and only
 * on success creates an ad unit for the context's sourceId. The unit's load callbacks go back
 * through the base class's onLoaded and onFailed, while show, click and close go straight to the
 * group. show and destroyAd act on that unit.
 */
package com.syvetor.gzsyhsdk.adsource.tbguzhen;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.loader.AdLoader;
import com.syvetor.hhbt.sdk.TBSyveTorAdUnit;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;

/** The per-source loader of the maker's SDK (TO_BID): starts the SDK through its source, then loads one placement. */
public class TBSyveTorAdLoader extends AdLoaderNode {
    /**
     * This Android Context hides the base class's load context field, which is why the load
     * context is reached through context().
     */
    private final Context context;
    private TBSyveTorAdUnit ad;

    public TBSyveTorAdLoader(AdLoadContext context, AdLoader.LoadParams params) {
        super(context);
        // Falls back to the app context when the load params carry none.
        this.context = params.context != null ? params.context : AppContextHolder.getContext();
    }

    @Override
    public void load() {
        getAdSource().loadAd(new AdSource.AdSourceParams(new AdSource.AdSourceCallback() {
            @Override
            public void success() {
                loadPlacement();
            }

            @Override
            public void fail(int code, String message) {
                // An SDK start failure counts as this loader's load failure, so the group moves on
                // to the next loader.
                onFailed(new AdErrorInfo(code, message));
            }
        }));
    }

    private void loadPlacement() {
        ad = new TBSyveTorAdUnit(context, context().sourceId, new TBSyveTorAdUnit.Listener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // Writes the eCPM the SDK reported into the shared context before onLoaded, so the
                // group and ValidCacheManager read that price rather than the configured one.
                context().ecpm = adInfo.getEcpm();
                onLoaded();
            }

            @Override
            public void onAdFailed(TBSyveTorError error) {
                onFailed(new AdErrorInfo(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdShowed(AdInfo adInfo) {
                group.onAdShowed();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                group.onAdClicked();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                group.onAdClosed();
            }
        });
        ad.load();
    }

    private AdLoadContext context() {
        return getSourceInfo();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Needs a finished loadPlacement, since ad is null before it runs; a null container falls
        // back to the activity's content view.
        ad.show(container != null ? container : activity.findViewById(android.R.id.content));
    }

    @Override
    protected void destroyAd() {
        // ad is null when the SDK never started, so destroyChain can run over loaders that never
        // loaded.
        if (ad != null) {
            ad.destroy();
        }
    }
}
