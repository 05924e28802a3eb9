package com.syvetor.yyw.redpocket;

import android.app.Activity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;

/**
 * The red-pocket pages' ad: loads the position's ad through the ad layer, shows it on the given activity once
 * loaded, and tells the listener when it has ended (closed) or could not load or show.
 */
public class RedPocketLoader {
    private final AdProvider provider;
    private AdListenerAdapter listener;
    private Activity activity;

    public RedPocketLoader(AdRequest request) {
        provider = ComponentManager.getInstance().getAdComponent().createAdProvider(request);
        provider.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (activity != null) {
                    provider.show(activity);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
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
        this.activity = activity;
        provider.load();
    }
}
