package com.syvetor.basis.componentprovider.web;

/** The page (container) that hosts a web view with injected JS objects. */
public interface InjectJSContainer {
}
