package com.syvetor.gzsyhsdk.ad.splash.wrapper;

import android.app.Activity;

import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;

/** Makes the splash of a position when the ad switch is off. */
public class SplashAdFactory {
    private static final SplashAdFactory INSTANCE = new SplashAdFactory();

    public static SplashAdFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing loads until show or showIn is called on the returned splash.
     */
    public SplashAdImpl createAd(Activity activity, String adPosId, TBSyveTorSplashRequest request) {
        SplashAdImpl ad = new SplashAdImpl(activity, request);
        ad.placementId = adPosId;
        return ad;
    }
}
