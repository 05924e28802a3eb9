package com.syvetor.basis.componentprovider.adprovider;

import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;

/** What an ad tells its caller; callers override the events they need. */
public class AdListenerAdapter {
    /**
     * Calls the three success aliases in this order. An override that skips super skips them all.
     */
    public void onAdLoaded() {
        onLoadSuccess();
        onAdLoad();
        onSuccess();
    }

    /**
     * Calls the four failure aliases; all but onAdLoadFail get the message.
     */
    public void onAdFailed(String message) {
        onLoadFailed(message);
        onAdLoadFailed(message);
        onAdLoadFail();
        onFail(message);
    }

    public void onAdShowed() {
        onAdShow();
    }

    public void onAdShowFailed(StatusInfo info) {
        // Passes info to onAdFailed(StatusInfo) and onAdError. The String overload of onAdFailed
        // is not called.
        onAdFailed(info);
        onAdError(info);
    }

    /**
     * No alias: a click reaches only this method.
     */
    public void onAdClicked() {
    }

    public void onAdClosed() {
        onAdClose();
    }

    public void onVideoFinished() {
    }

    public void onStimulateSuccess() {
    }

    public void onSkippedVideo() {
        onAdSkip();
    }

    public void onRewardFinished() {
        onAdReward();
    }

    // the same events under the names the red-pocket, uninstall and web-bridge listeners override;
    // the events above hand each on to them.
    public void onLoadSuccess() {
    }

    public void onAdLoad() {
    }

    public void onSuccess() {
    }

    public void onLoadFailed(String message) {
    }

    public void onAdLoadFailed(String message) {
    }

    public void onAdLoadFail() {
    }

    public void onFail(String message) {
    }

    public void onAdShow() {
    }

    public void onAdFailed(StatusInfo info) {
    }

    public void onAdError(StatusInfo info) {
    }

    public void onAdClose() {
    }

    public void onAdSkip() {
    }

    public void onAdReward() {
    }

    /** The ad timed out before it showed. */
    public void onAdTimeout() {
    }

    /** The ad is on screen (presented). */
    public void onAdPresent() {
    }

    // the further moments main.ad.AdLoader hands on (ready to show, load timed out, dismissed,
    // started, download started)
    public void onReady() {
    }

    public void onTimeout() {
    }

    public void onDismiss() {
    }

    public void onStart() {
    }

    public void onDownload() {
    }

    // the ad has ended (closed after showing); RedPocketLoader tells it
    public void onAdFinished() {
    }
}
