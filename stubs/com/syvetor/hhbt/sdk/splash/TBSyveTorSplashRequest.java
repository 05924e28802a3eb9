package com.syvetor.hhbt.sdk.splash;

/** Plain stand-in for the maker's ad SDK splash request: the placement, and the one to load when it fails. */
public class TBSyveTorSplashRequest {
    private final String placementId;
    private String fallbackPlacementId;

    public TBSyveTorSplashRequest(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getFallbackPlacementId() {
        return fallbackPlacementId;
    }
}
