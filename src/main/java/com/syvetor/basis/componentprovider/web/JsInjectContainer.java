package com.syvetor.basis.componentprovider.web;

/** The web page that holds the JS bridge objects. */
public interface JsInjectContainer {
}
