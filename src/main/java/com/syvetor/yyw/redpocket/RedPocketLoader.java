package com.syvetor.yyw.redpocket;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;

/**
 * The red-pocket pages' ad loader: it loads the ad of a request through the app's ad providers into the request's
 * container, telling the listener. Its static load() refreshes the red pocket's own state.
 */
public class RedPocketLoader {
    private final AdRequest request;
    private AdProvider provider;
    private AdConfig adConfig;

    public RedPocketLoader(AdRequest request) {
        this.request = request;
    }

    public void setAdListener(AdListenerAdapter listener) {
        request.setListener(listener);
    }

    /** Loads the ad; count is how many ads the app has loaded so far. */
    public void load(int count) {
        provider = ComponentManager.getInstance().getAdProvider().createAdProvider(request);
        provider.load();
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** The app's ad config the request is loaded under. */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /** The ad of this request: its position, the splash kind. */
    public AdInfo2 getAdInfo() {
        AdInfo2 info = new AdInfo2();
        info.setAdId(request.getPositionId());
        info.setSourceType(AInfoAdSourceType.SPLASH);
        return info;
    }

    public AdProvider getProvider() {
        return provider;
    }

    /** Loads the ad of the request ahead, with nobody listening. */
    public static void preload(AdRequest request, int count) {
        ComponentManager.getInstance().getAdProvider().createAdProvider(request).preload();
    }

    /** Refreshes the red pocket's state (its click locks) when it needs it. */
    public static void load() {
        if (RedPocketStateHolder.getInstance().needRefresh()) {
            RedPocketStateHolder.getInstance().refresh();
        }
    }
}
