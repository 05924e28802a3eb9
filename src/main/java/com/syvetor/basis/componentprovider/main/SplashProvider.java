package com.syvetor.basis.componentprovider.main;

import android.app.Activity;

import com.syvetor.basis.callback.Callback;

/** The main module's splash ads: preloads a splash for a position. */
public class SplashProvider {
    private String preloadedPosition;

    public void preloadSplash(Activity activity, String positionId, int count, Callback<Boolean> callback) {
        preloadedPosition = positionId;
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /** Where a splash flow comes from. */
    public static class Params {
        public String scene;
    }
}
