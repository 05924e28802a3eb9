/*
 * Checks that SplashAdWrapper, given a placement request and a listener, loads a splash ad and
 * shows it in the container it is handed. The listener writes each callback into events, with the
 * placement id on the present event. The test then checks the event order, the single view added
 * to the container and the eCPM recorded for the placement.
 */
package com.syvetor.gzsyhsdk.ad.splash;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syvetor.gzsyhsdk.ad.splash.wrapper.SplashAdWrapper;
import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashAdWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final TBSyveTorSplashListener listener = new TBSyveTorSplashListener() {
        @Override
        public void onSplashAdSuccessLoad(String placementId) {
            events.add("loaded");
        }

        @Override
        public void onSplashAdFailToLoad(TBSyveTorError error, String placementId) {
            events.add("failed");
        }

        @Override
        public void onSplashAdSuccessPresent(AdInfo adInfo) {
            events.add("presented " + adInfo.getPlacementId());
        }

        @Override
        public void onSplashAdClicked(AdInfo adInfo) {
            events.add("clicked");
        }

        @Override
        public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye splashEyeAd) {
            events.add("closed");
        }
    };

    @Test
    public void loadsAndShowsSplashInContainer() throws Exception {
        SplashAdWrapper wrapper = new SplashAdWrapper(activity, new TBSyveTorSplashRequest("splash-1"), listener,
                "splash-pos", true, true, new AdEventData());

        // With no separate load call, this one call must lead to both the load and the present
        // callbacks.
        wrapper.showIn(container);
        runUntil(() -> events.size() == 2);

        // Loaded must come before presented, and the present event must carry the request's
        // placement id.
        assertEquals(List.of("loaded", "presented splash-1"), events);
        assertEquals(1, container.getChildCount());
        // The eCPM map is keyed by placement id, and this placement must record 1.0.
        assertEquals(Double.valueOf(1.0), wrapper.getEcpmMap().get("splash-1"));
    }
}
