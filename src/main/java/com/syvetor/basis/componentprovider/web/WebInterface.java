package com.syvetor.basis.componentprovider.web;

import wendu.dsbridge.DWebView;

/** A JS object a module injects into a web view: told when the view is set up and when it goes. */
public interface WebInterface {
    /**
     * Differs from WebComponent only in the container type it receives.
     */
    void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer);

    void onDestroy(DWebView dWebView);
}
