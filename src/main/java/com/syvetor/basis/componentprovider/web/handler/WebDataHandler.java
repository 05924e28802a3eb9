package com.syvetor.basis.componentprovider.web.handler;

import org.json.JSONObject;

/** Takes the data a web page hands to the app. */
public interface WebDataHandler {
    /**
     * Receives the page's data as parsed JSON, not as the raw string.
     */
    void handle(JSONObject data);
}
