package com.syvetor.hhbt.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.hhbt.sdk.TBSyveTorAdUnit;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for the maker's ad SDK splash ad (no network): a plain placeholder ad, as TBSyveTorAdUnit. */
public class TBSyveTorSplash {
    private final TBSyveTorAdUnit ad;
    private final List<AdInfo> adInfoList = new ArrayList<>();

    public TBSyveTorSplash(Activity activity, TBSyveTorSplashRequest request, TBSyveTorSplashListener listener) {
        String placementId = request.getPlacementId();
        ad = new TBSyveTorAdUnit(activity, placementId, new TBSyveTorAdUnit.Listener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                adInfoList.add(adInfo);
                listener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onAdFailed(TBSyveTorError error) {
                listener.onSplashAdFailToLoad(error, placementId);
            }

            @Override
            public void onAdShowed(AdInfo adInfo) {
                listener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                listener.onSplashAdClicked(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                listener.onSplashClosed(adInfo, new TBSyveTorSplashEye());
            }
        });
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showIn(ViewGroup container) {
        ad.show(container);
    }

    public List<AdInfo> getAdInfoList() {
        return adInfoList;
    }
}
