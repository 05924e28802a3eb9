package com.syvetor.yyw.redpocket;

import android.app.Activity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;

/**
 * The red-pocket pages' ad: loads the position's ad through the ad layer, shows it on the given activity once
 * loaded, and tells the listener when it has ended (closed) or could not load or show.
 */
public class RedPocketLoader {
    private final AdRequest request;
    private final AdProvider provider;
    private AdConfig adConfig;
    private AdListenerAdapter listener;
    private Activity activity;

    public RedPocketLoader(AdRequest request) {
        this.request = request;
        // One provider per loader, created up front.
        provider = ComponentManager.getInstance().getAdComponent().createAdProvider(request);
        // Events that arrive before setListener are not forwarded, except that a loaded ad is
        // still shown.
        provider.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // With no activity, the ad is loaded only.
                if (activity != null) {
                    provider.show(activity);
                }
            }

            @Override
            public void onAdShowed() {
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    // onAdFinished follows a close only, right after onAdClosed.
                    listener.onAdClosed();
                    listener.onAdFinished();
                }
            }

            @Override
            public void onAdFailed(String message) {
                if (listener != null) {
                    listener.onAdFailed(message);
                }
            }

            @Override
            public void onAdShowFailed(StatusInfo info) {
                if (listener != null) {
                    // A show failure is also reported as a failure, with "" when info is null.
                    listener.onAdShowFailed(info);
                    listener.onAdFailed(info == null ? "" : info.getMessage());
                }
            }
        });
    }

    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    /** Loads the ad, to be shown on this activity (none: loaded only). */
    public void load(Activity activity) {
        // Kept for onAdLoaded. A later load replaces it.
        this.activity = activity;
        provider.load();
    }

    // the uninstall and red-pocket pages' calls
    public void setAdListener(AdListenerAdapter listener) {
        setListener(listener);
    }

    /** Loads the ad without showing it; count is how many ads the app has asked for so far. */
    public void load(int count) {
        // Same as load(null).
        load((Activity) null);
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** The app's ad config the request is loaded under. */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /** The ad of this request: its position, the splash kind. */
    public AdInfo getAdInfo() {
        // Every position is reported as the splash kind.
        AdInfo info = new AdInfo();
        info.setAdId(request.getPositionId());
        info.setSourceType(AInfoAdSourceType.SPLASH);
        return info;
    }

    /** Loads the ad of the request ahead, with nobody listening. */
    public static void preload(AdRequest request, int count) {
        // The provider is not kept, so nothing listens to it or destroys it.
        ComponentManager.getInstance().getAdComponent().createAdProvider(request).preload();
    }

    /** Refreshes the red pocket's state (its click locks) when it needs it. */
    public static void load() {
        // Refreshes only when needRefresh says so.
        if (RedPocketStateHolder.getInstance().needRefresh()) {
            RedPocketStateHolder.getInstance().refresh();
        }
    }
}
