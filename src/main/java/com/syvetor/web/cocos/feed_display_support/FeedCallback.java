package com.syvetor.web.cocos.feed_display_support;

/** Hands the web page a feed ad's event (JSON text). */
public interface FeedCallback {
    /**
     * json is one event's JSON text, as the page reads it.
     */
    void notify(String json);
}
