package com.syvetor.basis.componentprovider.syh.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;

import org.json.JSONObject;

/** What an ad is asked for: the position, where it shows, who listens, and the position's config. */
public class AdRequest {
    private Context context;
    /**
     * Null until set. The bean checks nothing, so callers must set the position before asking for
     * an ad.
     */
    private String positionId;
    private ViewGroup container;
    /**
     * This is the field AdProvider.setAdListener writes. A provider and its request share one
     * listener.
     */
    private AdListenerAdapter listener;
    private String scene;
    private JSONObject adConfig;
    private boolean backGuardEnabled;
    private boolean backPressed;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public AdListenerAdapter getListener() {
        return listener;
    }

    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public String getScene() {
        return scene;
    }

    /** The position's config from the ad config store. */
    public JSONObject getExtraConfig() {
        // Returns the object setAdConfig stored, not a copy. Changes made through it show in this
        // request.
        return adConfig;
    }

    public void setAdConfig(JSONObject adConfig) {
        this.adConfig = adConfig;
    }

    public boolean isBackGuardEnabled() {
        return backGuardEnabled;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    // the name of the page asking for the ad (the unlock red pocket names itself)
    private String sourceName;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
