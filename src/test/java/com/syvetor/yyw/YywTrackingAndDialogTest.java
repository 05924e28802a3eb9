/*
 * Tests CommonEvents and SceneTracker by counting the lines logged under the "EventTracker" tag
 * and reading the JSON properties of the last one. SceneTracker remembers the scene started for a
 * widget type. Its first reportSceneEnd reports that scene and returns it; a second one returns ""
 * and logs nothing.
 */
package com.syvetor.yyw;

import com.syvetor.yyw.analytics.CommonEvents;
import com.syvetor.yyw.analytics.SceneTracker;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YywTrackingAndDialogTest {
    /**
     * The assertion makes the count exact, not a lower bound. Parsing starts at the first '{', so
     * text before the JSON is skipped. A line with no '{' makes substring(-1) throw.
     */
    private static JSONObject lastProperties(int expectedCount) throws Exception {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventTracker");
        assertEquals(expectedCount, events.size());
        String event = events.get(events.size() - 1).msg;
        return new JSONObject(event.substring(event.indexOf('{')));
    }

    @Test
    public void trackersSendTheirEventsWithTheSceneAndCommonProperties() throws Exception {
        // Counting starts from the lines already logged, so events from the app's start do not
        // matter.
        int count = ShadowLog.getLogsForTag("EventTracker").size();
        // Property names are hidden strings read as "": each property overwrites the one before.
        CommonEvents.reportVisibility(true);
        assertEquals(true, lastProperties(count + 1).opt(""));

        SceneTracker.reportSceneStart("desk", BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1);
        assertEquals(count + 2, ShadowLog.getLogsForTag("EventTracker").size());
        // Ending the scene logs one event and returns the name it was started with.
        assertEquals("desk", SceneTracker.reportSceneEnd(BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1));
        assertEquals(count + 3, ShadowLog.getLogsForTag("EventTracker").size());
        assertEquals("the scene is reported once", "", SceneTracker.reportSceneEnd(BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1));
        assertEquals(count + 3, ShadowLog.getLogsForTag("EventTracker").size());
    }
}
