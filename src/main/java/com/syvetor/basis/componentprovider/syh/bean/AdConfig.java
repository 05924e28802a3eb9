package com.syvetor.basis.componentprovider.syh.bean;

import java.util.HashSet;
import java.util.Set;

/** The ad settings handed down by the ad layer: here, the actions whose ads are switched off. */
public class AdConfig {
    private final Set<String> blockedActions = new HashSet<>();

    /** Whether the ads of this click action are switched off. */
    public boolean isAdBlocked(String action) {
        return blockedActions.contains(action);
    }

    public void setAdBlocked(String action, boolean blocked) {
        if (blocked) {
            blockedActions.add(action);
        } else {
            blockedActions.remove(action);
        }
    }
}
