package com.syvetor.basis.componentprovider.web;

import wendu.dsbridge.DWebView;

/** A JS bridge object of a web page: the page hands it its web view when it is made and when it goes. */
public interface WebComponent {
    void onCreate(DWebView dWebView, JsInjectContainer injectContainer);

    /**
     * Gets the same view that was passed to onCreate, so what onCreate attached can be dropped.
     */
    void onDestroy(DWebView dWebView);
}
