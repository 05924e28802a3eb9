/*
 * Runs an ad made by the app's ad component through load, show, click and close. It checks the
 * order of listener events, that the container is emptied, the day's show count and the source
 * info. createAd builds the AdRequest from the activity, a position id and an optional container,
 * then hooks up the test's RecordingListener, so each test reads events from one list.
 */
package com.syvetor.gzsyhsdk.ad;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.gzsyhsdk.AdTestSupport.RecordingListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdSourceAgentTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    private AdProvider createAd(String positionId, ViewGroup container) {
        AdRequest request = new AdRequest();
        request.setContext(activity);
        request.setPositionId(positionId);
        request.setContainer(container);
        // The provider comes from the ad component registered with ComponentManager, so the test
        // runs whichever ad component the app installs.
        AdProvider ad = ComponentManager.getInstance().getAdComponent().createAdProvider(request);
        ad.setAdListener(listener);
        return ad;
    }

    @Test
    public void loadsShowsAndReportsClickAndClose() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdProvider ad = createAd("feed-1", container);

        ad.load();
        runUntil(() -> listener.events.contains("loaded"));
        ad.show(activity);
        runUntil(() -> listener.events.contains("showed"));
        // The ad's view is the container's first child. Clicking that view records a click, and
        // clicking the view's own first child is expected to close the ad and take it out of the
        // container.
        View adView = container.getChildAt(0);
        adView.performClick();
        ((ViewGroup) adView).getChildAt(0).performClick();

        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), listener.events);
        assertEquals(0, container.getChildCount());
        // The single show must be counted for feed-1 in today's count.
        assertEquals(1, ShowCountManager.getInstance().getTodayShowCount("feed-1"));
        assertEquals("feed-1", ad.getSourceInfo().getSourceId());
    }

    @Test
    public void extraInfoAskedBeforeAnyLoadAnswersNone() {
        // The slot starts with a non-null object, so the null check proves the callback ran before
        // queryExtraInfo returned, and that it ran with null.
        JSONObject[] answer = {new JSONObject()};
        createAd("feed-2", null).queryExtraInfo(new Callback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                answer[0] = result;
            }
        });
        assertNull(answer[0]);
    }
}
