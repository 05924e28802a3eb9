/*
 * Holds the AdRequest given at construction and leaves loading, caching, showing, lifecycle and
 * extra-info queries to subclasses. setAdListener writes the listener onto that same request
 * object, so any code holding the request sees the new listener.
 */
package com.syvetor.basis.componentprovider.adprovider;

import android.app.Activity;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;

import org.json.JSONObject;

/** One ad for one position: loads, shows and tells the request's listener what happened. */
public abstract class AdProvider {
    private final AdRequest request;

    public AdProvider(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setAdListener(AdListenerAdapter listener) {
        // Changes the shared request rather than keeping a listener in this provider; a null
        // request from the constructor would throw here.
        request.setListener(listener);
    }

    public abstract void load();

    public abstract void preload();

    public abstract boolean isCached();

    public abstract void show(Activity activity);

    public abstract void showWithParams(Activity activity, AdRequest request);

    public abstract AdSourceInfo getSourceInfo();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void resetVideoState();

    public abstract void release(Activity activity);

    public abstract void notifyClosed();

    public abstract void queryExtraInfo(Callback<JSONObject> callback);
}
