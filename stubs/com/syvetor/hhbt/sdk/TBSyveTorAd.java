package com.syvetor.hhbt.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Plain stand-in for the maker's ad SDK entry point (no network): start answers true for an app id, and
 * the ad loads of com.syvetor.hhbt.sdk fill plain placeholder ads for any named placement.
 */
public class TBSyveTorAd {
    private static final TBSyveTorAd INSTANCE = new TBSyveTorAd();
    private TBSyveTorNetworkInitListener networkInitListener;

    public static TBSyveTorAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setWxOpenAppId(String wxOpenAppId) {
    }

    public void setSupportMultiProcess(boolean support) {
    }

    public void setNetworkInitListener(TBSyveTorNetworkInitListener listener) {
        networkInitListener = listener;
    }

    public boolean startWithAppId(Context context, String appId, TBSyveTorAdConfig config) {
        return context != null && !TextUtils.isEmpty(appId);
    }

    boolean hasFill(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }
}
