/*
 * Wraps a bridge web view in a full-size frame and ties a YYWWebInterface to it. The constructor
 * injects the interface object, setWebContainer hands it the web view and hosting container
 * through onCreate, and detaching from the window calls onDestroy on the same web view. The
 * clear-cache flag, if set beforehand, changes how the next loadUrl fetches.
 */
package com.syvetor.yyw.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.web.InjectJSContainer;
import com.syvetor.web.view.BaseWebView;

/**
 * The red-pocket page's web view holder: a bridge web view with the YYW JS object injected, told which page
 * (container) hosts it.
 */
public class YYWQuanWebView extends FrameLayout {
    private final BaseWebView webView;
    private final YYWWebInterface webInterface = new YYWWebInterface();
    private Activity activity;
    private boolean clearCache;

    public YYWQuanWebView(Context context) {
        this(context, null);
    }

    public YYWQuanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BaseWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Injected in the constructor, so the object is registered before any loadUrl call.
        webView.addJavascriptObject(webInterface, "");
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** This holder has no pull-to-refresh. */
    public void enablePullToRefresh(boolean enabled) {
    }

    public void setWebContainer(Object parent, InjectJSContainer container) {
        webInterface.onCreate(webView, container);
    }

    /** The page shows no loading bar. */
    public void setProgressEnabled(boolean enabled) {
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void loadUrl(String url, boolean withBridge) {
        if (clearCache) {
            // clearCache(true) also removes disk files, and LOAD_NO_CACHE stays on the settings,
            // so later loads skip the cache too, even if the flag is turned off.
            webView.clearCache(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        webInterface.onDestroy(webView);
    }
}
