package com.syvetor.gzsyhsdk.ad;

import com.android.encode.encode24.AESUtils;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;

/** The ad facet of ComponentManager: makes the program's ad providers and holds the app's ad config. */
public class AdComponent {
    private AdConfig adConfig = new AdConfig();

    /**
     * Counted before the provider is made, so the count is of requests, not of ads that loaded.
     */
    public AdProvider createAdProvider(AdRequest request) {
        adLoadCount++;
        return new AdSourceAgent(request);
    }

    // what the uninstall page asks of the ad facet
    private int adLoadCount;

    /** How many ads this run has asked for. */
    public int getAdLoadCount() {
        return adLoadCount;
    }

    /** The page is one of the app's live pages (not finishing). */
    public boolean isForegroundActivity(android.app.Activity activity) {
        // A finishing or destroyed page does not count as live. isDestroyed needs API 17 or later.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public boolean isAdPositionDisabled(String positionId) {
        return adConfig.isAdDisabled(positionId);
    }

    /**
     * Any failure to encrypt is rethrown unchecked, so callers get the encrypted id or an
     * exception.
     */
    public String encryptDeviceId(String deviceId) {
        try {
            return AESUtils.encrypt(deviceId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
