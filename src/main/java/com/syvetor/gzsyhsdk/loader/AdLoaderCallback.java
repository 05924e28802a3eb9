package com.syvetor.gzsyhsdk.loader;

import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;

/** What a loader tells its listeners, from the source up to the ad provider. */
public interface AdLoaderCallback {
    void onAdLoaded();

    /**
     * Failures carry an AdErrorInfo; the other callbacks carry nothing.
     */
    void onAdLoadFailed(AdErrorInfo errorInfo);

    void onAdShowed();

    void onAdShowFailed(AdErrorInfo errorInfo);

    void onAdClicked();

    void onAdClosed();

    void onVideoFinished();

    void onStimulateSuccess();

    void onSkippedVideo();

    void onRewardFinished();
}
