package com.syvetor.basis.componentprovider.main;

import android.app.Activity;

import com.syvetor.basis.callback.Callback;
import com.syvetor.yyw.manger.AdManager;

/** The main module's splash ads: preloads a splash for a position. */
public class SplashProvider {
    /** Loads the position's ad ahead; the callback hears whether it loaded. */
    public void preloadSplash(Activity activity, String positionId, int count, Callback<Boolean> callback) {
        // The callback is passed on as it is; this method adds no result of its own.
        AdManager.getInstance().requestAd(positionId, false, callback);
    }

    /** Where a splash flow comes from. */
    public static class Params {
        public String scene;
    }
}
