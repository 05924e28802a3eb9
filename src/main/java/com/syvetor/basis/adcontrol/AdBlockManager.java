/*
 * Answers, at each call, whether an ad position is blocked by reading the ad config held by
 * ComponentManager's ad facet; nothing is cached here.
 */
package com.syvetor.basis.adcontrol;

import com.syvetor.basis.componentprovider.ComponentManager;

/** Tells whether the app's ad config blocks a position. */
public class AdBlockManager {
    private static final AdBlockManager INSTANCE = new AdBlockManager();

    public static AdBlockManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked(String positionId) {
        return ComponentManager.getInstance().getAdProvider().getAdConfig().isAdBlocked(positionId);
    }
}
