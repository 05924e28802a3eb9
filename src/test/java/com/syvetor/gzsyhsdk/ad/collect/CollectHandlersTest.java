package com.syvetor.gzsyhsdk.ad.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.syvetor.gzsyhsdk.ad.collect.handler.AdInfoFilter;
import com.syvetor.gzsyhsdk.ad.collect.handler.AdTemplateCollector;
import com.syvetor.gzsyhsdk.ad.collect.handler.AdTemplateFilter;
import com.syvetor.gzsyhsdk.ad.collect.handler.EventForwardingHandler;
import com.syvetor.gzsyhsdk.ad.collect.handler.JsonPayloadCollector;
import com.syvetor.gzsyhsdk.ad.collect.handler.JsonPayloadHandler;
import com.syvetor.gzsyhsdk.ad.collect.handler.StringEventHandler;
import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CollectHandlersTest {
    @Test
    public void adObjectsAndJsonFillTheEventByFieldName() throws Exception {
        AdEventData data = new AdEventData();
        AdInfo info = new AdInfo();
        info.adId = "ks-1";
        info.adName = "kuaishou feed";
        AdTemplate template = new AdTemplate();
        template.requestId = "req-1";

        assertFalse(new AdTemplateFilter().handle(info, data));
        assertTrue(new AdInfoFilter().handle(info, data));
        assertTrue(new AdTemplateCollector().handle(template, data));
        assertTrue(new JsonPayloadCollector().handle(new JSONObject("{\"adType\":3,\"duration\":120,\"other\":1}"), data));
        assertFalse(new JsonPayloadCollector().handle("not json", data));

        assertEquals("ks-1", data.adId);
        assertEquals("kuaishou feed", data.adName);
        assertEquals("req-1", data.requestId);
        assertEquals(3, data.adType);
        assertEquals(120L, data.duration);
    }

    @Test
    public void eventHandlersForwardTheEvent() throws Exception {
        ShadowLog.clear();
        AdEventData data = new AdEventData();

        assertTrue(new EventForwardingHandler().handle(new JSONObject("{\"sourceName\":\"ks\"}"), data));
        assertTrue(new JsonPayloadHandler().handle(new JSONObject("{\"errorCode\":7}"), data));
        assertTrue(new StringEventHandler().handle("shown", data));
        assertFalse(new StringEventHandler().handle(5, data));

        assertEquals("ks", data.sourceName);
        assertEquals(7, data.errorCode);
        assertEquals(3, ShadowLog.getLogsForTag("GZSyhEvent").size());
    }
}
