package com.syvetor.basis.componentprovider.adprovider;

import com.android.encode.encode24.AESUtils;
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;

/** The ad facet of ComponentManager: the ad session's config and the device id as the ad server wants it. */
public class AdProvider {
    private static final AdProvider INSTANCE = new AdProvider();
    private final AdConfig adConfig = new AdConfig();

    public static AdProvider getInstance() {
        return INSTANCE;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String encryptDeviceId(String deviceId) {
        try {
            return AESUtils.encrypt(deviceId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
