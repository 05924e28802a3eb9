/*
 * Exercises the SDK's AdLoader directly. Each loader is built from LoadParams holding the
 * activity, a position id passed as the session id, and a Recorder. The Recorder logs load,
 * load-failure and show-failure callbacks with their error codes. The tests cover a second loader
 * reusing the first one's active loader for the same position, a new loader for a position after a
 * failed load, and show before any load.
 */
package com.syvetor.gzsyhsdk.loader;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.AdHolderCallback;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Built once per test instance, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Recorder extends AdHolderCallback {
        /**
         * A copy-on-write list lets callbacks add from any thread while runUntil's condition reads
         * it.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(AdErrorInfo errorInfo) {
            // The error code stays in the text so tests can match a failure by number, as in
            // "failed 504".
            events.add("failed " + errorInfo.getCode());
        }

        @Override
        public void onAdShowFailed(AdErrorInfo errorInfo) {
            events.add("showFailed " + errorInfo.getCode());
        }
    }

    private AdLoader newLoader(String positionId, Recorder recorder) {
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = activity;
        // The position id travels as the session id.
        params.sessionId = positionId;
        params.listener = recorder;
        return new AdLoader(params);
    }

    @Test
    public void loadIsReportedAndASecondLoadOfThePositionReusesTheLoader() throws Exception {
        Recorder first = new Recorder();
        AdLoader firstLoader = newLoader("reward-1", first);
        firstLoader.load();
        runUntil(() -> first.events.contains("loaded"));
        // the position's config (from the ad service's config server) makes it a feed ad: type 3
        assertTrue(ShadowLog.getLogsForTag("GZSyhEvent").stream()
                .anyMatch(log -> log.msg.startsWith("info_flow ") && log.msg.contains("\"adType\":3")));

        Recorder second = new Recorder();
        AdLoader secondLoader = newLoader("reward-1", second);
        secondLoader.load();
        runUntil(() -> second.events.contains("loaded"));

        // The second loader for "reward-1" uses the very same active loader object as the first,
        // rather than a new one.
        assertSame(firstLoader.getActiveLoader(), secondLoader.getActiveLoader());
    }

    @Test
    public void positionThatFailedOnceLoadsWhenAskedAgain() throws Exception {
        Recorder used = new Recorder();
        AdLoader released = newLoader("again-1", used);
        released.loadAndFallback();
        runUntil(() -> used.events.contains("loaded"));
        released.show(activity);
        // After the show, the loader must report loaded again before the next step.
        runUntil(released::isLoaded);
        released.loadFromCacheAsync();
        // Once loadFromCacheAsync leaves the loader loading, the loadAndFallback call below
        // reports failure 504 to the same recorder.
        runUntil(released::isLoading);
        released.loadAndFallback();
        runUntil(() -> used.events.contains("failed 504"));

        Recorder again = new Recorder();
        // A new loader for the same position still loads, so the earlier failure is not kept
        // against the position id.
        newLoader("again-1", again).loadAndFallback();
        runUntil(() -> again.events.contains("loaded"));
    }

    @Test
    public void showBeforeLoadFailsTheShowWithoutCrashing() throws Exception {
        Recorder recorder = new Recorder();
        // Show is called with no load at all.
        newLoader("never-loaded", recorder).show(activity);

        runUntil(() -> !recorder.events.isEmpty());
        // The first event is a show failure with code 500, reached without an exception.
        assertEquals("showFailed 500", recorder.events.get(0));
    }
}
