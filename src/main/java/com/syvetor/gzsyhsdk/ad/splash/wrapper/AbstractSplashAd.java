package com.syvetor.gzsyhsdk.ad.splash.wrapper;

import com.syvetor.gzsyhsdk.report.AdEventData;

/** A splash ad of one position, and the way to a fallback when it fails. */
public abstract class AbstractSplashAd {
    public boolean autoShow;
    public String placementId;

    /** Loads the fallback splash; onLoaded or onFailed runs with its result. Answers the splash that now leads. */
    public abstract AbstractSplashAd loadFallback(boolean showAfterLoad, boolean autoShow, AdEventData showCounter,
                                                  Runnable onLoaded, Runnable onFailed);

    /** Answers the splash to show now. */
    public abstract AbstractSplashAd refreshAd(boolean autoShow, AdEventData showCounter);
}
