package com.syvetor.basis.componentprovider.syh.bean;

import java.util.ArrayList;
import java.util.List;

/** The app's ad config from the server: the session token and the positions switched off. */
public class AdConfig {
    private String token;
    private String sessionId;
    /**
     * Both lists start empty, and the checks below also treat null as empty, so nothing is
     * switched off by default.
     */
    private List<String> blockedPositions = new ArrayList<>();
    private List<String> disabledPositions = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * contains uses equals, so the id must match exactly, case included.
     */
    public boolean isAdBlocked(String positionId) {
        return blockedPositions != null && blockedPositions.contains(positionId);
    }

    public boolean isAdDisabled(String positionId) {
        return disabledPositions != null && disabledPositions.contains(positionId);
    }
}
