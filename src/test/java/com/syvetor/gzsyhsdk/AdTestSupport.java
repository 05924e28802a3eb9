/*
 * Gives the ad tests one listener that turns each ad callback into a short word appended to a
 * list, so a test can compare the whole order of events in one assertion.
 */
package com.syvetor.gzsyhsdk;

import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shared part of the ad tests: a listener that records. */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    /**
     * Each overridden callback adds one fixed word. Callbacks it does not override keep
     * AdListenerAdapter's behaviour and are not recorded.
     */
    public static class RecordingListener extends AdListenerAdapter {
        /**
         * A copy-on-write list lets callbacks append from any thread while the test thread polls
         * and compares the list.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String message) {
            events.add("failed");
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdShowFailed(StatusInfo info) {
            events.add("showFailed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
