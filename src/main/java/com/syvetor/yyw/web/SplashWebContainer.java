package com.syvetor.yyw.web;

import com.syvetor.basis.componentprovider.main.tab.TabCallback;
import com.syvetor.basis.componentprovider.web.InjectJSContainer;

/** The page hosting the red-pocket web page: it shows splash ads for the page and says when its own is closed. */
public interface SplashWebContainer extends InjectJSContainer {
    /**
     * The page asks for a splash ad here; its outcome goes back through splashAdCallback.
     */
    void onSplashRequest(String positionId, boolean closeOnFinish, YYWWebInterface.SplashAdCallback splashAdCallback);

    void enableOnBackPressed(boolean enabled);

    /**
     * The handler is told when the container's own splash is closed.
     */
    void onSplashResult(TabCallback handler);
}
