package com.syvetor.gzsyhsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;
import com.syvetor.basis.config.AlarmScheduler;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Shared set-up of the ad tests: a position's config, waiting for the ad threads, a listener that records. */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    /** Gives the position a config served by the maker's SDK: first placement, then the fallbacks. */
    public static void configurePosition(String positionId, AInfoAdSourceType type, String adId, String... fallbacks)
            throws Exception {
        AlarmScheduler.setAppId("test-app");
        JSONObject config = new JSONObject().put("adId", adId).put("adSourceType", type.getType())
                .put("adPosId", positionId + "-pos").put("sourceTypeName", "TO_BID").put("adName", "test ad");
        if (fallbacks.length > 0) {
            config.put("fallbackAdIds", new JSONArray(fallbacks));
        }
        AdConfigStore.getInstance().setConfig(positionId, config);
    }

    /** Runs the main looper until the condition holds (the ad layer also works on background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    public static class RecordingListener extends AdListenerAdapter {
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
