package com.syvetor.basis.componentprovider.syh.bean;

/** The ad session: its token and session id, null until the ad layer gets them. */
public class AdConfig {
    private String token;
    private String sessionId;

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

    // issue 7: the widget clicks ask whether their ads are switched off; this config switches none off.
    public boolean isAdBlocked(String action) {
        return false;
    }
}
