package com.syvetor.yyw;

import android.app.Activity;

import com.syvetor.basis.utils.EventTracker;
import com.syvetor.yyw.analytics.CommonEvents;
import com.syvetor.yyw.analytics.SceneTracker;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;
import com.syvetor.yyw.dialog.YYWLoadingDialog;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YywTrackingAndDialogTest {
    private static JSONObject lastProperties(int expectedCount) {
        List<EventTracker.Event> events = EventTracker.recentEvents();
        assertEquals(expectedCount, events.size());
        return events.get(events.size() - 1).properties;
    }

    @Test
    public void trackersSendTheirEventsWithTheSceneAndCommonProperties() {
        int count = EventTracker.recentEvents().size();
        // Property names are hidden strings read as "": each property overwrites the one before.
        CommonEvents.reportVisibility(true);
        assertEquals(true, lastProperties(count + 1).opt(""));

        SceneTracker.reportSceneStart("desk", BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1);
        assertEquals(count + 2, EventTracker.recentEvents().size());
        assertEquals("desk", SceneTracker.reportSceneEnd(BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1));
        assertEquals(count + 3, EventTracker.recentEvents().size());
        assertEquals("the scene is reported once", "", SceneTracker.reportSceneEnd(1));
        assertEquals(count + 3, EventTracker.recentEvents().size());
    }

    @Test
    public void loadingDialogShowsAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYWLoadingDialog dialog = new YYWLoadingDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.animationView).isShown());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashPositionUtilKeepsWhatItIsGiven() {
        CustomSplashPositionUtil util = CustomSplashPositionUtil.Companion.getInstance();
        util.setSplashPosition("p1");
        util.setSplashDesc("d1");
        util.setSplashUrl("splash-url");
        util.setSplashId("7");
        assertEquals("p1", util.getSplashPosition());
        assertEquals("d1", util.getSplashDesc());
        assertEquals("splash-url", util.getSplashUrl());
        assertEquals("7", util.getSplashId());
    }
}
