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
            loaderParams.config.onAdShowFailed(new AdErrorInfo(500, ""));
            return;
        }
        AdCacheManager.getInstance().remove(loaderParams.loader);
        node.show(activity, loaderParams.loader.getParams().container);
    }

    @Override
    public void attachLoader(AdLoaderNode adLoader) {
        adLoader.load();
    }

    @Override
    public void showLoader(AdLoaderNode loader) {
        loader.load();
    }

    @Override
    public void refreshLoader() {
        if (head != null) {
            removeLoaderAsync(head);
        }
    }

    /** After a loader failed: the next loader not tried yet takes the lead, or the failure is reported. */
    @Override
    public void showAd(AdErrorInfo adErrorInfo) {
        if (destroyed) {
            return;
        }
        for (AdLoaderNode node = head; node != null; node = node.getNextAdLoader()) {
            if (!node.isVideoSkipped()) {
                replaceLoader(node);
                onLoaderReplaced(node);
                showLoaderAsync(node);
                return;
            }
        }
        finished = true;
        loaderParams.loader.reportFailure(requestId, adErrorInfo);
        AdCacheManager.getInstance().remove(loaderParams.loader);
        loaderParams.config.onAdLoadFailed(adErrorInfo);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    @Override
    public void onAdLoaded() {
        finished = true;
        loaderParams.loader.reportFailure(requestId, null);
        loaderParams.config.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(AdErrorInfo errorInfo) {
        showAd(errorInfo);
    }

    @Override
    public void onAdShowed() {
        loaderParams.config.onAdShowed();
    }

    @Override
    public void onAdShowFailed(AdErrorInfo errorInfo) {
        loaderParams.config.onAdShowFailed(errorInfo);
    }

    @Override
    public void onAdClicked() {
        loaderParams.config.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        loaderParams.config.onAdClosed();
    }

    @Override
    public void onVideoFinished() {
        loaderParams.config.onVideoFinished();
    }

    @Override
    public void onStimulateSuccess() {
        loaderParams.config.onStimulateSuccess();
    }

    @Override
    public void onSkippedVideo() {
        loaderParams.config.onSkippedVideo();
    }

    @Override
    public void onRewardFinished() {
        loaderParams.config.onRewardFinished();
    }
}
