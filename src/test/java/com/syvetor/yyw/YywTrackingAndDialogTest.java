package com.syvetor.yyw;

import com.syvetor.basis.utils.EventTracker;
import com.syvetor.yyw.analytics.CommonEvents;
import com.syvetor.yyw.analytics.SceneTracker;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
