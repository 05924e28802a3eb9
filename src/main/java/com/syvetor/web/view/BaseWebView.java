package com.syvetor.web.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.web.WebComponent;
import com.syvetor.step.web.StepWebBridge;

import wendu.dsbridge.DWebView;

/**
 * The app's web view: a JS-bridge web view with JavaScript on. A page hands its data to the step module
 * ("step.handle") and reaches the ad layer's account calls ("gzsyh.sureLogoutAccount").
 */
public class BaseWebView extends DWebView {
    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridges below only reach a page with JavaScript on.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Page calls named "step.*" go to the step module's bridge.
        addJavascriptObject(StepWebBridge.getInstance(), "step");
        WebComponent gzSyhBridge = ComponentManager.getInstance().getGzSyhService().createWebInterface();
        // The gzsyh bridge gets this view before the page can reach it; no extra data is passed.
        gzSyhBridge.onCreate(this, null);
        addJavascriptObject(gzSyhBridge, "gzsyh");
    }
}
