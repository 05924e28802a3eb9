package com.syvetor.hhbt.sdk.models;

/** Plain stand-in for the maker's ad SDK description of a filled ad. */
public class AdInfo {
    private final String placementId;
    private final double ecpm;

    public AdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
