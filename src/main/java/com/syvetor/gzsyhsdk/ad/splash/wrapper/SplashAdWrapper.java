/*
 * Wraps a splash ad implementation and places its own listener between that implementation and the
 * caller's listener. Most callbacks pass straight through. A load failure instead asks the current
 * implementation for a fallback and stores the one it returns. The caller's listener then hears
 * success, or the original error, through the two callbacks passed along. Because isReady, showIn
 * and the failure path can each replace the implementation, every method reads the field anew and
 * acts on the latest one.
 */
package com.syvetor.gzsyhsdk.ad.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.gzsyhsdk.config.AdSwitch;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplash;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;

import java.util.List;
import java.util.Map;

public class SplashAdWrapper {
    private SplashAdImpl adLoader;
    private final TBSyveTorSplashListener listener;
    private boolean showAfterLoad;
    private boolean autoShow;
    private AdEventData showCounter;

    public SplashAdWrapper(Activity activity, TBSyveTorSplashRequest adRequest, TBSyveTorSplashListener listener,
                           String adposId, boolean showAfterLoad, boolean autoShow, AdEventData showCounter) {
        this.showAfterLoad = showAfterLoad;
        this.autoShow = autoShow;
        this.showCounter = showCounter;
        // Inside this anonymous class, the name listener refers to the constructor parameter,
        // which shadows the field, so events go to the caller's listener and do not loop back
        // here.
        this.listener = new TBSyveTorSplashListener() {

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                listener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye splashEyeAd) {
                listener.onSplashClosed(adInfo, splashEyeAd);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                listener.onSplashAdClicked(adInfo);
            }

            @Override
            public void onSplashAdFailToLoad(TBSyveTorError error, String placementId) {
                // The returned fallback replaces the implementation held here, so later calls use
                // it.
                adLoader = (SplashAdImpl) adLoader.loadFallback(showAfterLoad, autoShow, showCounter, () -> {
                    listener.onSplashAdSuccessLoad(placementId);
                }, () -> {
                    listener.onSplashAdFailToLoad(error, placementId);
                });
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                listener.onSplashAdSuccessPresent(adInfo);
            }
        };
        // When the switch is on, the implementation is built directly. Otherwise the factory
        // chooses it by ad position id.
        if (AdSwitch.isEnabled()) {
            adLoader = new SplashAdImpl(activity, adRequest);
        } else {
            adLoader = SplashAdFactory.getInstance().createAd(activity, adposId, adRequest);
        }
        // These are set after construction, whichever path built the implementation.
        this.adLoader.autoShow = autoShow;
        this.adLoader.placementId = adposId;
    }

    public void show() {
        adLoader.show(listener);
    }

    public Map<String, Double> getEcpmMap() {
        return adLoader.getEcpmMap();
    }

    public boolean isReady() {
        // Refreshing can return a different implementation, which is stored before its readiness
        // is checked.
        adLoader = (SplashAdImpl) adLoader.refreshAd(autoShow, showCounter);
        return adLoader.isReady();
    }

    public TBSyveTorSplash getSplashView() {
        return this.adLoader.getSplashView();
    }

    public List<AdInfo> getAdInfoList() {
        return this.adLoader.getAdInfoList();
    }

    public void refresh() {
        // Does nothing while the switch is off.
        if (AdSwitch.isEnabled()) {
            this.adLoader.refresh();
        }
    }

    public void showIn(ViewGroup adContainer) {
        // Showing can also swap the implementation, and the field takes whatever showIn returns.
        this.adLoader = adLoader.showIn(adContainer, listener, autoShow, showCounter);
    }

    public Map<String, Double> getLoadPrices() {
        return adLoader.getLoadPrices();
    }

}
