package com.syvetor.main;

import static com.syvetor.gzsyhsdk.AdTestSupport.configurePosition;
import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.gzsyhsdk.AdTestSupport.RecordingListener;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.widget.FeedAdContainerView;
import com.syvetor.main.ad.AdLoader;
import com.syvetor.web.cocos.feed_display_support.FeedAdManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    @Test
    public void adLoaderLoadsWithTimeoutShowsAndPreloads() throws Exception {
        configurePosition("main-1", AInfoAdSourceType.FEED, "placement-main-1");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdLoader loader = new AdLoader(activity, "main-1", container, listener);

        loader.loadWithDefaultTimeout();
        waitFor(() -> listener.events.contains("loaded"));
        loader.showAd(activity);
        waitFor(() -> listener.events.contains("showed"));
        loader.pause();
        loader.resume();
        loader.destroy();
        assertEquals(Arrays.asList("loaded", "showed"), listener.events);
        assertEquals("placement-main-1", loader.getInfo().getSourceId());

        configurePosition("main-3", AInfoAdSourceType.FEED, "placement-main-3");
        AdRequest request = new AdRequest();
        request.setContext(activity);
        request.setPositionId("main-3");
        RecordingListener preloaded = new RecordingListener();
        request.setListener(preloaded);
        AdLoader.preload(request, 0);
        waitFor(() -> preloaded.events.contains("loaded"));
    }

    @Test
    public void lateResultAfterTimeoutIsDropped() throws Exception {
        configurePosition("main-2", AInfoAdSourceType.FEED, "placement-main-2");
        AdLoader loader = new AdLoader(activity, "main-2", listener);

        loader.loadWithTimeout(0);
        waitFor(() -> listener.events.contains("failed"));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("failed"), listener.events);
    }

    @Test
    public void feedAdManagerShowsReportsAndMovesTheAd() throws Exception {
        // Every field of the page's JSON is read under one hidden key (""): the value is both key and width (dp).
        configurePosition("300", AInfoAdSourceType.FEED, "placement-300");
        FeedAdContainerView container = new FeedAdContainerView(activity);
        activity.setContentView(container);
        FeedAdManager manager = new FeedAdManager(container, activity);
        List<String> events = new CopyOnWriteArrayList<>();

        JSONObject ad = new JSONObject().put("", 300);
        manager.createAdView(ad, events::add);
        waitFor(() -> events.contains("{\"\":3}"));
        // shown (1) when the ad is ready and goes into its group, loaded (3) once the ad layer showed it
        assertEquals(Arrays.asList("{\"\":1}", "{\"\":3}"), events.subList(0, 2));
        FrameLayout group = (FrameLayout) container.getChildAt(0);
        assertEquals(DensityUtils.dp2px(300), group.getLayoutParams().width);

        group.getChildAt(0).performClick();
        assertEquals("{\"\":6}", events.get(events.size() - 1));

        manager.applyTransform(ad);
        assertEquals(300f, group.getScaleX(), 0f);
        assertEquals(View.INVISIBLE, group.getVisibility());
        assertTrue(manager.pauseAd(ad));
        assertTrue(manager.stopAd(ad));
        manager.release();
        assertEquals(0, container.getChildCount());
    }
}
