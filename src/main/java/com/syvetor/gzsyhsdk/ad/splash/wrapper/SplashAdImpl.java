/*
 * Wraps one SDK splash. A load creates a new TBSyveTorSplash whose listener records the load time,
 * forwards each event to the listener given to showIn, and shows the splash in the stored
 * container when autoShow is set. showIn is the entry point: it stores the container, listener and
 * counter, then either shows a ready splash at once or starts a load that shows it on success.
 * loadFallback builds a second wrapper for the request's fallback placement; that wrapper reports
 * load results through the given runnables and passes present, click and close events to this
 * wrapper's listener. The loading flag keeps a second load from starting while one is running.
 */
package com.syvetor.gzsyhsdk.ad.splash.wrapper;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplash;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A splash of the maker's SDK: loads, shows itself in a container when asked or when loaded, falls back. */
public class SplashAdImpl extends AbstractSplashAd {
    private final Activity activity;
    private final TBSyveTorSplashRequest request;
    private TBSyveTorSplash splash;
    private TBSyveTorSplashListener listener;
    private ViewGroup container;
    private AdEventData showCounter;
    private boolean loading;

    public SplashAdImpl(Activity activity, TBSyveTorSplashRequest request) {
        this.activity = activity;
        this.request = request;
    }

    private void load() {
        loading = true;
        // Each load replaces the previous splash object, so isReady and the ad info queries then
        // refer to the newest one.
        splash = new TBSyveTorSplash(activity, request, new TBSyveTorSplashListener() {
            @Override
            public void onSplashAdSuccessLoad(String id) {
                loading = false;
                if (showCounter != null) {
                    showCounter.loadTime = SystemClock.uptimeMillis();
                }
                // Forwarded before the auto-show, so the caller hears of the load before the
                // splash appears.
                listener.onSplashAdSuccessLoad(id);
                // Without a container nothing is shown, even when autoShow is set.
                if (autoShow && container != null) {
                    splash.showIn(container);
                }
            }

            @Override
            public void onSplashAdFailToLoad(TBSyveTorError error, String id) {
                loading = false;
                listener.onSplashAdFailToLoad(error, id);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                listener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                listener.onSplashAdClicked(adInfo);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye splashEye) {
                listener.onSplashClosed(adInfo, splashEye);
            }
        });
        splash.loadAd();
    }

    public void show(TBSyveTorSplashListener listener) {
        // Uses the activity's content view as the container and keeps the current autoShow and
        // showCounter.
        showIn(activity.findViewById(android.R.id.content), listener, autoShow, showCounter);
    }

    /** Shows the splash in the container now when it is loaded, else loads it and shows it when loaded. */
    public SplashAdImpl showIn(ViewGroup container, TBSyveTorSplashListener listener, boolean autoShow,
                               AdEventData showCounter) {
        this.container = container;
        this.listener = listener;
        this.showCounter = showCounter;
        // A ready splash is shown at once, whatever the autoShow value.
        if (isReady()) {
            splash.showIn(container);
        } else if (!loading) {
            // Forced to true so that a successful load shows the splash in this container.
            this.autoShow = true;
            load();
        }
        return this;
    }

    public AbstractSplashAd loadFallback(boolean showAfterLoad, boolean autoShow, AdEventData showCounter,
                                         Runnable onLoaded, Runnable onFailed) {
        String fallbackId = request.getFallbackPlacementId();
        // A null or empty fallback id fails at once through onFailed and returns this wrapper, not
        // a new one.
        if (TextUtils.isEmpty(fallbackId)) {
            onFailed.run();
            return this;
        }
        // Captured now, so the fallback's events go to the listener this wrapper has at call time,
        // not to one set later.
        TBSyveTorSplashListener outer = listener;
        SplashAdImpl fallback = new SplashAdImpl(activity, new TBSyveTorSplashRequest(fallbackId));
        // The fallback shows itself on load only when both flags are true.
        fallback.autoShow = showAfterLoad && autoShow;
        // The fallback keeps this wrapper's position id even though it loads a different
        // placement.
        fallback.placementId = placementId;
        fallback.container = container;
        fallback.showCounter = showCounter;
        fallback.listener = new TBSyveTorSplashListener() {
            @Override
            public void onSplashAdSuccessLoad(String id) {
                // Load success and failure go only to the runnables; the outer listener does not
                // hear them.
                onLoaded.run();
            }

            @Override
            public void onSplashAdFailToLoad(TBSyveTorError error, String id) {
                onFailed.run();
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                outer.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                outer.onSplashAdClicked(adInfo);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye splashEye) {
                outer.onSplashClosed(adInfo, splashEye);
            }
        };
        // The fallback starts loading right away; the caller gets it back to show it or query it.
        fallback.load();
        return fallback;
    }

    /**
     * Only stores the flag and the counter; nothing loads until showIn or refresh.
     */
    public AbstractSplashAd refreshAd(boolean autoShow, AdEventData showCounter) {
        this.autoShow = autoShow;
        this.showCounter = showCounter;
        return this;
    }

    public boolean isReady() {
        return splash != null && splash.isReady();
    }

    /** Loads the splash again. */
    public void refresh() {
        // No reload before a listener exists, because load's callbacks forward to it, and no
        // reload while a load is running.
        if (listener != null && !loading) {
            load();
        }
    }

    public TBSyveTorSplash getSplashView() {
        return splash;
    }

    public List<AdInfo> getAdInfoList() {
        // Null when nothing has loaded yet.
        return splash == null ? null : splash.getAdInfoList();
    }

    public Map<String, Double> getEcpmMap() {
        // Keyed by placement id, so two ad infos with the same placement keep the last eCPM; the
        // map is empty when nothing has loaded yet.
        Map<String, Double> prices = new HashMap<>();
        if (splash != null) {
            for (AdInfo info : splash.getAdInfoList()) {
                prices.put(info.getPlacementId(), info.getEcpm());
            }
        }
        return prices;
    }

    public Map<String, Double> getLoadPrices() {
        return getEcpmMap();
    }
}
