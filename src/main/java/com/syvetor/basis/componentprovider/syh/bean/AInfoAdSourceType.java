package com.syvetor.basis.componentprovider.syh.bean;

/** The kinds of ad a position shows, with the number the ad config gives each. */
public enum AInfoAdSourceType {
    /**
     * Numbers run 1 to 6 in declaration order, so each ordinal is one less: REWARD_VIDEO has
     * ordinal 0 and type 1.
     */
    REWARD_VIDEO(1), FULL_VIDEO(2), FEED(3), INTERACTION(4), SPLASH(5), BANNER(6);

    private final int type;

    AInfoAdSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
