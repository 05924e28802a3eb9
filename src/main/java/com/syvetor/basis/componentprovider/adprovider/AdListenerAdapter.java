package com.syvetor.basis.componentprovider.adprovider;

import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;

/** What an ad tells its caller; callers override the events they need. */
public class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed(StatusInfo info) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onVideoFinished() {
    }

    public void onStimulateSuccess() {
    }

    public void onSkippedVideo() {
    }

    public void onRewardFinished() {
    }

    // issue 6: the further moments main.ad.AdLoader hands on (ready to show, load timed out, dismissed,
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

    // issue 9: the ad has ended (closed after showing); RedPocketLoader tells it
    public void onAdFinished() {
    }
}
