package com.syvetor.gzsyhsdk.loader;

import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.gzsyhsdk.ad.AdHolderCallback;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.deviceid.IdGenerator;
import com.syvetor.hhbt.sdk.TBSyveTorAd;
import com.syvetor.hhbt.sdk.TBSyveTorConfigServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Recorder extends AdHolderCallback {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(AdErrorInfo errorInfo) {
            events.add("failed " + errorInfo.getCode());
        }

        @Override
        public void onAdShowFailed(AdErrorInfo errorInfo) {
            events.add("showFailed " + errorInfo.getCode());
        }
    }

    /** The position's config as the server would hand it with fallback placements: the first is its ad id. */
    private static void withFallbacks(String positionId, String adId, String... fallbacks) throws Exception {
        AdConfigStore.getInstance().setConfig(positionId, TBSyveTorConfigServer.positionConfig(positionId)
                .put("adId", adId).put("fallbackAdIds", new JSONArray(fallbacks)));
    }

    private AdLoader newLoader(String positionId, Recorder recorder) {
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = activity;
        params.sessionId = positionId;
        params.listener = recorder;
        return new AdLoader(params);
    }

    @Test
    public void secondLoadOfPositionReusesCachedLoader() throws Exception {
        Recorder first = new Recorder();
        AdLoader firstLoader = newLoader("reward-1", first);
        firstLoader.load();
        waitFor(() -> first.events.contains("loaded"));

        Recorder second = new Recorder();
        AdLoader secondLoader = newLoader("reward-1", second);
        secondLoader.load();
        waitFor(() -> second.events.contains("loaded"));

        assertSame(firstLoader.getActiveLoader(), secondLoader.getActiveLoader());
    }

    @Test
    public void positionThatFailedOnceLoadsWhenAskedAgain() throws Exception {
        Recorder used = new Recorder();
        AdLoader released = newLoader("again-1", used);
        released.loadAndFallback();
        waitFor(() -> used.events.contains("loaded"));
        released.show(activity);
        waitFor(released::isLoaded);
        released.loadFromCacheAsync();
        waitFor(released::isLoading);
        released.loadAndFallback();
        waitFor(() -> used.events.contains("failed 504"));

        Recorder again = new Recorder();
        newLoader("again-1", again).loadAndFallback();
        waitFor(() -> again.events.contains("loaded"));
    }

    @Test
    public void showBeforeLoadFailsTheShowWithoutCrashing() throws Exception {
        Recorder recorder = new Recorder();
        newLoader("never-loaded", recorder).show(activity);

        waitFor(() -> !recorder.events.isEmpty());
        assertEquals("showFailed 500", recorder.events.get(0));
    }

    @Test
    public void failedSourceFallsBackAndFailuresAreReportedWithRetries() throws Exception {
        TBSyveTorAd.sharedAds().addNoFillPlacement("no-fill-f1");
        TBSyveTorAd.sharedAds().addNoFillPlacement("no-fill-f2");
        TBSyveTorAd.sharedAds().addNoFillPlacement("no-fill-f3");
        withFallbacks("inter-1", "no-fill-f1", "placement-f1");
        withFallbacks("inter-2", "no-fill-f2", "no-fill-f3");

        Recorder fallback = new Recorder();
        AdLoader loader = newLoader("inter-1", fallback);
        loader.loadAndFallback();
        waitFor(() -> !fallback.events.isEmpty());
        assertEquals("loaded", fallback.events.get(0));
        assertEquals("placement-f1", loader.getSourceInfo().sourceId);
        String success = ShadowLog.getLogsForTag("GZSyhEvent").get(0).msg;
        assertTrue(success, success.startsWith("info_flow ") && success.contains("\"adType\":3"));

        ShadowLog.clear();
        Recorder failing = new Recorder();
        newLoader("inter-2", failing).loadAndFallback();
        waitFor(() -> !failing.events.isEmpty());
        assertTrue(failing.events.get(0).startsWith("failed"));
        String report = ShadowLog.getLogsForTag("GZSyhEvent").get(0).msg;
        assertTrue(report, report.contains("\"retryCount\":1"));
        assertTrue(report, report.contains("\"sessionId\":\"inter-2\""));
    }

    @Test
    public void generatedIdsDiffer() {
        assertNotEquals(IdGenerator.generateId(), IdGenerator.generateId());
    }
}
