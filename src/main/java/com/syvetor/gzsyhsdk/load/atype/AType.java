/*
 * Pairs each ad kind with the numeric code and the label that loaders copy into event reports.
 */
package com.syvetor.gzsyhsdk.load.atype;

/** The ad kinds as the ad layer reports them. */
public enum AType {
    /**
     * The codes are written out, so reordering the constants leaves the reported values unchanged.
     */
    REWARD(1, "reward"), FULL_VIDEO(2, "full_video"), INFO_FLOW(3, "info_flow"), INTERSTITIAL(4, "interstitial"),
    SPLASH(5, "splash"), BANNER(6, "banner");

    private final int type;
    private final String desc;

    AType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
