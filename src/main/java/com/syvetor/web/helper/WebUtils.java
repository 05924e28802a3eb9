package com.syvetor.web.helper;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvetor.web.view.BaseWebView;

/** Helpers for the app's web views: run a script in the page, tear a view down. */
public class WebUtils {
    public static void callJs(BaseWebView webView, String script) {
        webView.evaluateJavascript(script);
    }

    public static void destroy(WebView webView) {
        // Detach first, so no layout still holds the view once it is destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        // destroy() comes last; the view must not be used after it.
        webView.destroy();
    }
}
