/*
 * Gives each loader event here an empty body, so a listener can subclass it and override only the
 * events it cares about; the two failure events receive an AdErrorInfo, the others no arguments.
 */
package com.syvetor.gzsyhsdk.ad;

import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.loader.AdLoaderCallback;

/** A loader listener that hears nothing unless it overrides an event. */
public class AdHolderCallback implements AdLoaderCallback {
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadFailed(AdErrorInfo errorInfo) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed(AdErrorInfo errorInfo) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onVideoFinished() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onRewardFinished() {
    }
}
