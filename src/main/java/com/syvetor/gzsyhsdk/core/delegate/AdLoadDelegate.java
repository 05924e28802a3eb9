/*
 * Group for one request, which reaches its per-source chain through head. Loader events arrive
 * through the AbstractAdLoader callbacks and leave through loaderParams.callback. On failure it
 * walks the chain from head for the first loader whose isStarted is false. A final failure or a
 * show removes the owning AdLoader from AdCacheManager, and requestId tags the result reported to
 * that AdLoader.
 */
package com.syvetor.gzsyhsdk.core.delegate;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.loader.AbstractAdLoader;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.core.cache.AdCacheManager;

/**
 * The loader group of one load request: the first per-source loader loads; when one fails the next one takes
 * the lead, until one loads or all failed. Events of the loaders go on to the AdLoader's listeners.
 */
public class AdLoadDelegate extends AbstractAdLoader {
    private final String requestId;

    public AdLoadDelegate(LoaderParams params, String requestId) {
        super(params);
        this.requestId = requestId;
    }

    @Override
    public AdLoaderNode getCurrentLoader() {
        // Returns the first loader in chain order that loaded and did not fail, not the
        // highest-priced one; returns null when none did.
        for (AdLoaderNode node = head; node != null; node = node.getNextAdLoader()) {
            if (node.isLoaded() && !node.isFailed()) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void show(Activity activity) {
        AdLoaderNode node = getCurrentLoader();
        if (node == null) {
            // Code 500 with an empty message means nothing has loaded to show.
            loaderParams.callback.onAdShowFailed(new AdErrorInfo(500, ""));
            return;
        }
        // Removed before showing so that the position can load anew and ValidCacheManager no
        // longer offers the shown ad.
        AdCacheManager.getInstance().remove(loaderParams.loader);
        node.show(activity, loaderParams.loader.getParams().container);
    }

    @Override
    public void loadFirstLoader(AdLoaderNode adLoader) {
        adLoader.load();
    }

    @Override
    public void loadNextLoader(AdLoaderNode loader) {
        loader.load();
    }

    @Override
    public void startLoading() {
        if (head != null) {
            startFirstLoaderAsync(head);
        }
    }

    /** After a loader failed: the next loader not tried yet takes the lead, or the failure is reported. */
    @Override
    public void tryNextLoader(AdErrorInfo adErrorInfo) {
        // A destroyed group ignores late failures, so no result is reported after destroy.
        if (destroyed) {
            return;
        }
        for (AdLoaderNode node = head; node != null; node = node.getNextAdLoader()) {
            // The failed loader must already count as started, or this loop picks it again.
            if (!node.isStarted()) {
                replaceLoader(node);
                onLoaderReplaced(node);
                startNextLoaderAsync(node);
                return;
            }
        }
        // Every loader has been tried: the result is reported with the last failure's error, the
        // position leaves the cache so it can load again, and the listeners hear the failure.
        finished = true;
        loaderParams.loader.reportResult(requestId, adErrorInfo);
        AdCacheManager.getInstance().remove(loaderParams.loader);
        loaderParams.callback.onAdLoadFailed(adErrorInfo);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    @Override
    public void onAdLoaded() {
        // On success the position stays in the cache until shown, and reportResult gets null for
        // no error.
        finished = true;
        loaderParams.loader.reportResult(requestId, null);
        loaderParams.callback.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(AdErrorInfo errorInfo) {
        // Each per-source failure goes through tryNextLoader; the listeners hear onAdLoadFailed
        // only when the chain is used up.
        tryNextLoader(errorInfo);
    }

    @Override
    public void onAdShowed() {
        // Show-time events pass straight through and change neither finished nor the cache.
        loaderParams.callback.onAdShowed();
    }

    @Override
    public void onAdShowFailed(AdErrorInfo errorInfo) {
        loaderParams.callback.onAdShowFailed(errorInfo);
    }

    @Override
    public void onAdClicked() {
        loaderParams.callback.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        loaderParams.callback.onAdClosed();
    }

    @Override
    public void onVideoFinished() {
        loaderParams.callback.onVideoFinished();
    }

    @Override
    public void onStimulateSuccess() {
        loaderParams.callback.onStimulateSuccess();
    }

    @Override
    public void onSkippedVideo() {
        loaderParams.callback.onSkippedVideo();
    }

    @Override
    public void onRewardFinished() {
        loaderParams.callback.onRewardFinished();
    }
}
