/*
 * Base of one per-source loader: it loads a single placement, records in its own AdEventData when
 * and how the load ended, and reports the result to the group set through setAdLoaderGroup. The
 * loaders are linked into a chain by next and previous pointers. The group walks that chain to
 * pick loaders, and destroyChain follows it forward. The constructor registers the loader in its
 * context and fills the reporter from it, so the context must be complete before construction.
 * Subclasses call onLoaded or onFailed when their SDK answers, so the group must be set by then.
 */
package com.syvetor.gzsyhsdk.ad.node;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.ad.loader.AbstractAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

/** One per-source loader in a loader group's chain: loads one placement and tells the group. */
public abstract class AdLoaderNode {
    private AdLoaderNode nextAdLoader;
    private AdLoaderNode preAdLoader;
    protected AbstractAdLoader group;
    protected final AdLoadContext context;
    private final AdEventData reporter = new AdEventData();
    private boolean loadCalled;
    /**
     * Set by markStarted; the group reads it through isStarted to skip loaders it has already
     * taken up.
     */
    private boolean started;
    /**
     * Volatile so that a flag written on an SDK callback thread is seen by the group when it reads
     * the flag on another thread.
     */
    private volatile boolean failed;
    private volatile boolean loaded;

    protected AdLoaderNode(AdLoadContext context) {
        this.context = context;
        // Back-link so code that holds only the context can reach its loader; if two loaders share
        // one context, it points to the last one built.
        context.loader = this;
        reporter.setAdId(context.sourceId);
        reporter.setAdName(context.adName);
        // A context without a source leaves the source name null instead of throwing.
        reporter.sourceName = context.source == null ? null : context.source.getSourceType().getName();
        reporter.setSourceTypeName(reporter.sourceName);
    }

    /** Loads this placement; the result goes to the group. */
    public abstract void load();

    /** Shows the loaded ad in the container, or full screen over the activity when there is none. */
    public abstract void show(Activity activity, ViewGroup container);

    protected abstract void destroyAd();

    /**
     * The flag is set before the group is told, so the group's own lookup (for example isLoaded in
     * getCurrentLoader) already sees this loader as loaded; loadTime uses the uptime clock, not
     * wall time.
     */
    protected void onLoaded() {
        loaded = true;
        reporter.loadTime = SystemClock.uptimeMillis();
        group.onAdLoaded();
    }

    /**
     * errorInfo must be non-null. The failed flag is set before the group is told, so the group's
     * chain walk already sees this loader as failed.
     */
    protected void onFailed(AdErrorInfo errorInfo) {
        failed = true;
        reporter.loadTime = SystemClock.uptimeMillis();
        reporter.setErrorCode(errorInfo.getCode());
        reporter.setErrorMessage(errorInfo.getMessage());
        group.onAdLoadFailed(errorInfo);
    }

    /** Releases this loader's ad and those of the loaders after it. */
    public void destroyChain() {
        // Walks forward only, so loaders before this one keep their ads; calling this on the head
        // releases the whole chain.
        for (AdLoaderNode node = this; node != null; node = node.getNextAdLoader()) {
            node.destroyAd();
        }
    }

    public AdLoaderNode getNextAdLoader() {
        return nextAdLoader;
    }

    public void setNextAdLoader(AdLoaderNode nextAdLoader) {
        this.nextAdLoader = nextAdLoader;
    }

    public AdLoaderNode getPreAdLoader() {
        return preAdLoader;
    }

    public void setPreAdLoader(AdLoaderNode preAdLoader) {
        this.preAdLoader = preAdLoader;
    }

    public void setAdLoaderGroup(AbstractAdLoader group) {
        this.group = group;
    }

    public boolean isLoadCalled() {
        return loadCalled;
    }

    public void setLoadCalled(boolean loadCalled) {
        this.loadCalled = loadCalled;
    }

    /** Marks this loader as taken up by the group (started). */
    public void markStarted() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public AdLoadContext getSourceInfo() {
        return context;
    }

    public AdEventData getReporter() {
        return reporter;
    }

    public AdSource getAdSource() {
        return context.source;
    }

    public JSONObject getExtraInfo() {
        JSONObject info = new JSONObject();
        // put with a double throws only for NaN or infinity; then the object keeps adId and has no
        // ecpm.
        try {
            info.put("adId", context.sourceId);
            info.put("ecpm", context.ecpm);
        } catch (Exception ignored) {
        }
        return info;
    }

    public void queryExtraInfo(Callback<JSONObject> callback) {
        // Answers at once on the caller's thread.
        callback.onResult(getExtraInfo());
    }
}
