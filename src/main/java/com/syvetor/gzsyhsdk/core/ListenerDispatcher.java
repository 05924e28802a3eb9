/*
 * Fans each AdLoaderCallback event out to a list of listeners. Every method wraps its call in a
 * small Event, and dispatch applies that Event to each entry in list order, passing arguments such
 * as the error info unchanged to all.
 */
package com.syvetor.gzsyhsdk.core;

import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.loader.AdLoaderCallback;

import java.util.List;

/** Hands each event on to every listener in the list. */
public class ListenerDispatcher implements AdLoaderCallback {
    /**
     * Held as given, not copied, so entries the owner adds later reach later events.
     */
    private final List<AdLoaderCallback> listeners;

    public ListenerDispatcher(List<AdLoaderCallback> listeners) {
        this.listeners = listeners;
    }

    private interface Event {
        void fire(AdLoaderCallback listener);
    }

    /**
     * A listener that throws stops the remaining listeners from hearing that event.
     */
    private void dispatch(Event event) {
        for (AdLoaderCallback listener : listeners) {
            // Null entries are skipped, and so is this dispatcher if it is in its own list, which
            // stops it from calling itself endlessly.
            if (listener != null && listener != this) {
                event.fire(listener);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        dispatch(AdLoaderCallback::onAdLoaded);
    }

    @Override
    public void onAdLoadFailed(AdErrorInfo errorInfo) {
        dispatch(listener -> listener.onAdLoadFailed(errorInfo));
    }

    @Override
    public void onAdShowed() {
        dispatch(AdLoaderCallback::onAdShowed);
    }

    @Override
    public void onAdShowFailed(AdErrorInfo errorInfo) {
        dispatch(listener -> listener.onAdShowFailed(errorInfo));
    }

    @Override
    public void onAdClicked() {
        dispatch(AdLoaderCallback::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        dispatch(AdLoaderCallback::onAdClosed);
    }

    @Override
    public void onVideoFinished() {
        dispatch(AdLoaderCallback::onVideoFinished);
    }

    @Override
    public void onStimulateSuccess() {
        dispatch(AdLoaderCallback::onStimulateSuccess);
    }

    @Override
    public void onSkippedVideo() {
        dispatch(AdLoaderCallback::onSkippedVideo);
    }

    @Override
    public void onRewardFinished() {
        dispatch(AdLoaderCallback::onRewardFinished);
    }
}
