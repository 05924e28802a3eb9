/*
 * Tests main's ad AdLoader wrapper: loading with the default timeout, showing into a container,
 * lifecycle calls, and static preload through an AdRequest. It also checks that a load result
 * arriving after the timeout has fired is not passed on.
 */
package com.syvetor.main;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.gzsyhsdk.AdTestSupport.RecordingListener;
import com.syvetor.main.ad.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    @Test
    public void adLoaderLoadsWithTimeoutShowsAndPreloads() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // The container is made the content view, so the shown ad is attached to the activity's
        // window.
        activity.setContentView(container);
        AdLoader loader = new AdLoader(activity, "main-1", container, listener);

        loader.loadWithDefaultTimeout();
        runUntil(() -> listener.events.contains("loaded"));
        loader.showAd(activity);
        runUntil(() -> listener.events.contains("showed"));
        // pause, resume and destroy after the show must add no events, as the assertion below
        // checks.
        loader.pause();
        loader.resume();
        loader.destroy();
        assertEquals(Arrays.asList("loaded", "showed"), listener.events);
        // getInfo keeps the position id given to the constructor as its source id.
        assertEquals("main-1", loader.getInfo().getSourceId());

        AdRequest request = new AdRequest();
        request.setContext(activity);
        request.setPositionId("main-3");
        RecordingListener preloaded = new RecordingListener();
        request.setListener(preloaded);
        // The preloaded ad reports to the listener set on the request, not to the loader's
        // listener.
        AdLoader.preload(request, 0);
        runUntil(() -> preloaded.events.contains("loaded"));
    }

    @Test
    public void lateResultAfterTimeoutIsDropped() throws Exception {
        AdLoader loader = new AdLoader(activity, "main-2", listener);

        // A timeout of 0 fires before the load can finish, so the listener gets "failed".
        loader.loadWithTimeout(0);
        runUntil(() -> listener.events.contains("failed"));
        // Pumps the main looper about 30 times over roughly 300 ms to let a late load result
        // arrive; the list must still hold only "failed".
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("failed"), listener.events);
    }
}
