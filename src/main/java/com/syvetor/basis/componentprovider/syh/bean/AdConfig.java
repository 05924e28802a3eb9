package com.syvetor.basis.componentprovider.syh.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * The ad session: its token and session id, null until the ad layer gets them; and the click actions whose ads
 * are switched off.
 */
public class AdConfig {
    private String token;
    private String sessionId;
    private final Set<String> blockedActions = new HashSet<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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
