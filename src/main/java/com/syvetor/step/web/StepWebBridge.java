/*
 * Holds one shared WebDataHandler whose handle method page JavaScript can call through the
 * @JavascriptInterface annotation once a WebView registers it.
 */
package com.syvetor.step.web;

import android.webkit.JavascriptInterface;

import com.syvetor.basis.componentprovider.web.handler.WebDataHandler;

import org.json.JSONObject;

public class StepWebBridge implements WebDataHandler {
    private StepWebBridge(){}
    public static StepWebBridge getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is built
     * lazily and the JVM's class initialization builds it once, even across threads.
     */
    private static class InstanceHolder{
        private static final StepWebBridge INSTANCE = new StepWebBridge();
    }

    // Incoming web data is ignored.
    @JavascriptInterface
    @Override
    public void handle(JSONObject data) {
    }
}
