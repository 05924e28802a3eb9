package com.syvetor.gzsyhsdk.core.loader.session.model;

/** What the ad config says about one position: its ad source, kind and bidding. */
public class AdSessionInfo {
    /**
     * Plain fields filled from the config; none are checked here.
     */
    public String adId;
    public int adSourceType;
    public String adPosId;
    public int bidding;
    public int skipWaiting;
    public String sourceTypeName;
    public String adName;
}
