package com.syvetor.hhbt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.hhbt.sdk.models.AdInfo;

/**
 * Plain stand-in for one ad of the maker's ad SDK (reward, full-screen, feed, interstitial or banner), no
 * network: a load fills a plain placeholder ad (answered on the main thread); shown, it sits in the container;
 * a tap on it is a click and its close mark closes it.
 */
public class TBSyveTorAdUnit {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final Listener listener;
    private AdInfo adInfo;
    private FrameLayout adView;

    public interface Listener {
        void onAdLoaded(AdInfo adInfo);

        void onAdFailed(TBSyveTorError error);

        void onAdShowed(AdInfo adInfo);

        void onAdClicked(AdInfo adInfo);

        void onAdClosed(AdInfo adInfo);
    }

    public TBSyveTorAdUnit(Context context, String placementId, Listener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            if (TBSyveTorAd.sharedAds().hasFill(placementId)) {
                adInfo = new AdInfo(placementId, 1.0);
                listener.onAdLoaded(adInfo);
            } else {
                listener.onAdFailed(new TBSyveTorError(4001, "no fill"));
            }
        });
    }

    public boolean isReady() {
        return adInfo != null;
    }

    public void show(ViewGroup container) {
        MAIN.post(() -> {
            adView = new FrameLayout(context);
            adView.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            adView.setOnClickListener(v -> listener.onAdClicked(adInfo));
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(v -> {
                destroy();
                listener.onAdClosed(adInfo);
            });
            adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShowed(adInfo);
        });
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
