package com.syvetor.gzsyhsdk.ad.splash.wrapper;

/** A splash ad of one position. */
public abstract class AbstractSplashAd {
    /**
     * When true, the splash shows itself in its container once loaded.
     */
    public boolean autoShow;
    public String placementId;
}
