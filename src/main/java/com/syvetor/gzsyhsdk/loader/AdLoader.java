/*
 * Loads and shows one ad placement and reports each load attempt. load either reuses a loader
 * already cached in AdCacheManager under the same placement id, becoming a child that forwards to
 * it, or passes an AdPosIdManager gate and then asks AdSessionController for session info.
 * applyValue turns that info into LoadParams before a delegate from AdLoadDelegateFactory starts
 * loading. Outcomes flow through callback, a ListenerDispatcher over the listeners list, which
 * also resets the starting flag and drops failed loaders from the cache. Per-request AdSession
 * objects hold start time, retry count and event data until reportResult logs them once, and the
 * loading flag set by loadFromCache blocks both startLoad and showAd.
 */
package com.syvetor.gzsyhsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.utils.thread.ThreadUtils;
import com.syvetor.gzsyhsdk.ad.AdPosIdManager;
import com.syvetor.gzsyhsdk.ad.AdHolderCallback;
import com.syvetor.gzsyhsdk.core.ListenerDispatcher;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.gzsyhsdk.core.cache.AdCacheManager;
import com.syvetor.gzsyhsdk.core.delegate.AdLoadDelegate;
import com.syvetor.gzsyhsdk.loader.AdSessionController;
import com.syvetor.gzsyhsdk.core.loader.session.model.AdSessionInfo;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.deviceid.IdGenerator;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.vipgift.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader {

    /**
     * Keyed by request id. Entries are added lazily by getSession and never removed in this class.
     */
    private final Map<String, AdSession> sessions = new ConcurrentHashMap<>();

    /**
     * Set to true only by loadFromCache. While true, startLoad fails with 504 and showAd returns
     * without any callback.
     */
    private final AtomicBoolean loading = new AtomicBoolean();

    private final LoadParams params;

    /**
     * Every load outcome is sent through this dispatcher, so its overrides keep starting, loaded
     * and the cache entry in step with what listeners see.
     */
    private final AdLoaderCallback callback;

    /**
     * Copy-on-write, so the close handler in showAd can remove itself while an iteration over the
     * list is in progress.
     */
    private final List<AdLoaderCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Replaced on each successful session response. The previous delegate is destroyed first, and
     * reads of the active ad go through the delegate only when there is no parent.
     */
    private AdLoadDelegate delegate;

    /**
     * Claimed by compareAndSet in startLoad and released in the dispatcher on load success or
     * failure. Because every early exit in the session callback fails through the dispatcher, the
     * claim is always released on those paths.
     */
    private final AtomicBoolean starting;

    /**
     * A cached loader for the same placement, set by load. When non-null, showing, cache checks
     * and the active loader are taken from it rather than from delegate.
     */
    private AdLoader parentLoader;

    /**
     * Becomes true after delegate.show and false again when a load succeeds, so it tells whether
     * the current ad has already been shown.
     */
    private boolean loaded = false;

    /**
     * False after load and true after loadAndFallback. It is only read through isFinished.
     */
    private boolean finished = false;

    public LoadParams getParams() {
        return params;
    }

    public boolean isSkipAllowed() {
        return this.params.skipEnabled;
    }

    /**
     * Entry point that prefers reuse. A cache hit returns at once, and only a miss goes through
     * the AdPosIdManager gate before a fresh request.
     */
    public void load() {

        this.finished = false;
        String placementId = getPlacementId();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String startMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
        // 缓存中已有同一位置的加载器时，直接复用
        if ((this.parentLoader = AdCacheManager.getInstance().get(placementId)) != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String reuseMessage = placementId + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + this.parentLoader;
            // Clearing first drops the parent's earlier listeners, including its own
            // params.listener. After this the parent reports only into this loader's dispatcher.
            this.parentLoader.clearListeners();
            this.parentLoader.addListener(this.callback);
            // With a parent in place, runFallbackLoad reports onAdLoaded straight away, without
            // any new request.
            ThreadUtils.post(() -> runFallbackLoad());
            return;
        }

        AdPosIdManager.getInstance().addAdPosId(this, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean handled) {
                // A true result ends the call here. Only false leads on to startLoad on the posted
                // thread.
                if (handled) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
                    return;
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                String resultMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
                ThreadUtils.post(AdLoader.this::startLoad);
            }
        });
    }

    /**
     * Unlike load, this never adopts a cached loader. It does nothing if the cache already holds
     * the placement id, and otherwise it takes the same gate and then calls startLoad through
     * retryLoad.
     */
    public void loadAndFallback() {
        this.finished = true;
        String placementId = getPlacementId();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String startMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});

        boolean hasLoading = AdCacheManager.getInstance().contains(placementId);
        if (hasLoading) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String busyMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }

        AdPosIdManager.getInstance().addAdPosId(this, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean handled) {
                if (handled) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
                    return;
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                String resultMessage = placementId + StringDecoder.decode(new byte[]{}, new byte[]{});
                ThreadUtils.post(AdLoader.this::retryLoad);
            }
        });
    }

    public void show(Activity context) {
        showAsync(context, this.params);
    }

    /**
     * The outcome reaches callers only through listener callbacks, since showAd runs later through
     * ThreadUtils.runAsync.
     */
    public void showAsync(Activity activity, LoadParams loadParams) {
        ThreadUtils.runAsync(() -> showAd(activity, loadParams), false);
    }

    public void loadFromCacheAsync() {
        ThreadUtils.runAsync(() -> loadFromCache(), false);
    }

    /**
     * Marks this loader as busy and keeps it cached only if its ad, or its parent's ad, has
     * already been shown. If the ad has not been shown, the flag is cleared again and that loader
     * is removed from AdCacheManager. Example: with a parent whose loaded is false, the parent is
     * removed and this loader's own state is left alone.
     */
    private void loadFromCache() {
        loading.set(true);
        if (this.parentLoader != null) {
            if (!parentLoader.loaded) {
                loading.set(false);
                AdCacheManager.getInstance().remove(this.parentLoader);
            }
            return;
        }

        if (!loaded) {
            loading.set(false);
            AdCacheManager.getInstance().remove(this);
        }
    }


    /**
     * Duplicates are kept, so adding the same listener twice delivers each event to it twice.
     */
    public void addListener(AdLoaderCallback listener) {
        this.listeners.add(listener);
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * The caller's listener is registered before the dispatcher is built, so it receives every
     * event from the first load onward.
     */
    public AdLoader(LoadParams params) {
        addListener(params.listener);
        this.params = params;
        this.starting = new AtomicBoolean(false);
        callback = new ListenerDispatcher(listeners) {
            @Override
            public void onAdLoaded() {
                // A fresh ad has not been shown yet, so loaded is reset and startLoad is free to
                // take another request.
                AdLoader.this.starting.set(false);
                AdLoader.this.loaded = false;
                super.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo errorInfo) {
                AdLoader.this.starting.set(false);
                // Removing the failed loader keeps a later load for the same placement from
                // adopting it as a parent.
                AdCacheManager.getInstance().remove(AdLoader.this);
                super.onAdLoadFailed(errorInfo);
            }
        };
    }

    /**
     * The id used for cache lookups and log text is sessionId, not the placementId field.
     */
    public String getPlacementId() {
        return this.params.sessionId;
    }

    /**
     * Returns null when neither a parent nor a delegate has an active loader.
     */
    public AdLoadContext getSourceInfo() {
        AdLoaderNode currentCacheLoader = AdLoader.this.getActiveLoader();

        return currentCacheLoader != null ? currentCacheLoader.getSourceInfo() : null;
    }

    /**
     * Only the caller-supplied fields are copied. The ad type, sources, bidding and skip flags are
     * rebuilt by applyValue when the copy's startLoad receives session info.
     */
    public AdLoader copy() {
        LoadParams loadParams = new LoadParams();
        loadParams.context = this.params.context;
        loadParams.container = this.params.container;
        loadParams.sessionId = this.params.sessionId;
        loadParams.listener = this.params.listener;
        return new AdLoader(loadParams);
    }

    public boolean isLoading() {
        return this.loading.get();
    }

    /**
     * Creates the session if the id is unknown, so the first call takes the count from 0 to 1.
     */
    public void incrementRetry(String requestId) {
        AdSession session = getSession(requestId);
        session.setRetryCount(session.getRetryCount() + 1);
    }

    /**
     * Never returns null. An unknown id gets a new empty session that is stored for later calls.
     */
    private AdSession getSession(String sessionId) {
        AdSession session;
        if (sessions.containsKey(sessionId)) {
            session = sessions.get(sessionId);
        } else {
            session = new AdSession();
            sessions.put(sessionId, session);
        }
        return session;
    }

    /**
     * Checks the loading flag, claims starting, then asks for session info. It validates the reply
     * in a fixed order and starts a new delegate only when every check passes.
     */
    private void startLoad() {
        if (isLoading()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // This path reports a 504 failure without having claimed starting.
            ThreadUtils.post(AdLoader.this::reportTimeout);
            return;
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String requestMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.params.sessionId;
        // A second caller that arrives while a request is in flight returns silently, and its
        // listeners hear only the outcome of the first request.
        if (!starting.compareAndSet(false, true)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String busyMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.params.sessionId;
            // 当前正在请求广告，忽略
            return;
        }

        AdSessionController.getInstance().requestSession(this.params.sessionId
                , new Callback<AdSessionInfo>() {
                    @Override
                    public void onResult(AdSessionInfo value) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String responseMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                                + AdLoader.this.params.sessionId;
                        // Runs before the null check. applyValue ignores null, so params keep
                        // their earlier values in that case.
                        AdLoader.this.params.applyValue(value);

                        if (value == null) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            ThreadUtils.post(() -> failNullValue());
                            return;
                        }

                        if (TextUtils.isEmpty(value.adId)) {
                            // 无可用的广告源
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            ThreadUtils.post(() -> failEmptySource());
                            return;
                        }

                        // adType stays null when the reply's adSourceType matches none of the six
                        // known types and no earlier reply set it. A fresh loader always ends up
                        // here in that case.
                        if (AdLoader.this.params.adType == null) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            ThreadUtils.post(() -> failNoParams());
                            return;
                        }

                        // Each attempt gets a new request id and its own session, so retry counts
                        // and reports never mix between attempts.
                        String requestId = IdGenerator.generateId();
                        AdSession session = getSession(requestId);
                        session.markStart();

                        AdEventData reporter = new AdEventData();
                        reporter.setPlacementId(getPlacementId());
                        reporter.setAdPosId(AdLoader.this.params.adPosId);
                        reporter.setSessionId(AdLoader.this.params.sessionId);
                        reporter.setRequestId(requestId);
                        reporter.setAdType(AdLoader.this.params.adType.getType());
                        reporter.setAdTypeDesc(AdLoader.this.params.adType.getDesc());
                        List<AdSourceInfo> sortedSources = AdLoader.this.params.sourceInfos;
                        // applyValue has just replaced sourceInfos with a one-element list, so
                        // this branch fills the ad id, name and source type.
                        if (sortedSources != null && sortedSources.size() == 1) {
                            AdSourceInfo info = sortedSources.get(0);
                            String typeStr = info.getSourceType().getName();
                            reporter.setAdId(info.getAdId());
                            reporter.setAdName(info.getAdName());
                            reporter.setSourceTypeName(typeStr);

                        }
                        session.setEventData(reporter);

                        // The old delegate is destroyed before the factory builds a new one, so
                        // two delegates never load for this loader at once.
                        if (AdLoader.this.delegate != null) {
                            AdLoader.this.delegate.destroy();
                        }

                        AdLoadDelegateFactory factory = new AdLoadDelegateFactory();
                        AdLoader.this.delegate = factory.createDelegate(AdLoader.this, AdLoader.this.callback, requestId
                                , AdLoader.this.params
                        );

                        // Checked again because loadFromCache may have set the flag while the
                        // session request was pending. In that case the new delegate is kept but
                        // not started.
                        if (AdLoader.this.isLoading()) {
                            ThreadUtils.post(() -> failLoaded());
                            return;
                        }


                        // The factory can return null, which is reported as a 502 failure.
                        if (AdLoader.this.delegate == null) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            ThreadUtils.post(() -> failNoCache());
                            return;
                        }

                        if (AdLoader.this.delegate.isEmpty()) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            ThreadUtils.post(() -> failEmptyDelegate());
                            return;
                        }

                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String loadMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                                + AdLoader.this.params.sessionId;
                        // From here the delegate reports through callback, and that releases
                        // starting.
                        AdLoader.this.delegate.startLoading();
                    }

                    // Each failure helper goes through the dispatcher, so starting is released and
                    // the loader is removed from the cache. Code 502 covers bad session or
                    // delegate data; 504 is used when the loading flag blocks the request.
                    private void failNullValue() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(
                                502,
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                        ));
                    }

                    private void failEmptySource() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(
                                502,
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                        ));
                    }

                    private void failEmptyDelegate() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(502,
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }

                    private void failLoaded() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(504,
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }

                    private void failNoCache() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(502,
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }

                    private void failNoParams() {
                        AdLoader.this.callback.onAdLoadFailed(new AdErrorInfo(502,
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }

                });


    }

    /**
     * Goes through the dispatcher like the other failures, so it also clears starting and removes
     * this loader from AdCacheManager.
     */
    private void reportTimeout() {
        AdErrorInfo errorInfo = new AdErrorInfo(504,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.callback.onAdLoadFailed(errorInfo);
    }

    /**
     * Target of loadAndFallback's posted task. It goes straight to startLoad without a cache
     * lookup.
     */
    private void retryLoad() {
        startLoad();
    }

    /**
     * Runs on a posted task, so parentLoader is read again; a later load that missed the cache may
     * have reset it to null, and then the result is a 504 failure.
     */
    private void runFallbackLoad() {
        if (this.parentLoader != null) {
            this.callback.onAdLoaded();
        } else {
            ThreadUtils.post(() -> failWithTimeout());
        }
    }

    /**
     * Follows the parent chain, since a parent may itself have a parent, and then uses the
     * delegate's current loader.
     */
    public AdLoaderNode getActiveLoader() {
        if (parentLoader != null) {
            return parentLoader.getActiveLoader();
        }

        if (delegate != null) {
            return delegate.getCurrentLoader();
        }

        return null;
    }

    private void failWithTimeout() {
        this.callback.onAdLoadFailed(new AdErrorInfo(504,
                StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Logs at most one event per request id. A success needs a null errorInfo and an active
     * loader; otherwise the failure branch reads the code and message from errorInfo.
     */
    public void reportResult(String requestId, AdErrorInfo errorInfo) {
        AdSession session = getSession(requestId);
        boolean reported = session.isReported();
        int retryCount = session.getRetryCount();
        long startTime = session.getStartTime();
        AdEventData reporter = session.getEventData();
        if (!reported) {
            AdLoaderNode currentCacheLoader = AdLoader.this.getActiveLoader();
            if (currentCacheLoader != null && errorInfo == null) {
                AdEventData sourceReporter = currentCacheLoader.getReporter();
                reporter.setRetryCount(retryCount);
                // The duration is the source's load time minus the session start. For example, a
                // start of 1000 and a load time of 1800 give 800.
                reporter.setDuration(sourceReporter.getLoadTime() - startTime);
                reporter.setErrorCode(200);
                reporter.setErrorMessage("");
                reporter.setSourceTypeName(sourceReporter.getSourceTypeName()); // 补充广告源类型
                // These direct field copies overwrite values set when the session started, such as
                // the request id and ad type, with the source loader's own values.
                reporter.loadTime = sourceReporter.loadTime;
                reporter.sourceName = sourceReporter.sourceName;
                reporter.sourceType = sourceReporter.sourceType;
                reporter.adType = sourceReporter.adType;
                reporter.adTypeDesc = sourceReporter.adTypeDesc;
                reporter.requestId = sourceReporter.requestId;
                reporter.errorMsg = sourceReporter.errorMsg;
            } else {
                reporter.setRetryCount(retryCount);
                // Clamped at 0, so a start time later than the current uptime yields 0 rather than
                // a negative duration.
                reporter.setDuration(Math.max(0L, SystemClock.uptimeMillis() - startTime));
                reporter.setErrorCode(errorInfo.getCode());
                reporter.setErrorMessage(errorInfo.getMessage());
            }
            // 上报事件
            AdEventLogger.log(reporter);
            // Set after logging, so a second report for the same request id is ignored.
            session.setReported(true);
        }
    }

    /**
     * Runs off the main thread. A child forwards to its parent, a loader with nothing to show
     * reports 500, and otherwise the delegate shows the ad and loaded becomes true.
     */
    private void showAd(Activity activity, LoadParams loadParams) {
        // Returns with no callback, so listeners are not told the show was skipped.
        if (isLoading()) {
            return;
        }

        if (this.parentLoader != null) {
            ThreadUtils.post(() -> showInternal(activity, loadParams));
            return;
        }

        if (delegate == null || delegate.isEmpty()) {
            if (this.callback != null) {
                this.callback.onAdShowFailed(new AdErrorInfo(500,
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }

        // From a different params object, only the container is taken over; all other settings
        // stay as this loader's.
        if (this.params != loadParams && loadParams != null) {
            this.params.container = loadParams.container;
        }

        AdLoadContext sourceInfo = getSourceInfo();
        // For a bidding ad whose current source is TO_BID, a one-shot listener is added. When the
        // ad closes, it removes itself and posts a preload on a copy of this loader through
        // loadAndFallback.
        if (isBidding()) {
            AdLoaderNode currentCacheLoader = delegate.getCurrentLoader();
            if (currentCacheLoader != null) {
                AdSource currentCacheLoaderAdSource = currentCacheLoader.getAdSource();
                if (currentCacheLoaderAdSource != null &&
                        currentCacheLoaderAdSource.getSourceType() == GZSourceType.TO_BID) {
                    // 竞价广告源展示完成后，用复制出的加载器重新预加载
                    this.addListener(new AdHolderCallback() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AdLoader.this.listeners.remove(this);
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringBuilder builder = new StringBuilder().append(this)
                                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    builder.append(sourceInfo != null ? sourceInfo.adName : "")
                                            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                                    AdLoader.this.copy().loadAndFallback();
                                }
                            });
                        }
                    });
                }
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        new StringBuilder().append(this)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(sourceInfo != null ? sourceInfo.adName : "")
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        this.delegate.show(activity);
        // Set only after show is handed to the delegate, which is what lets loadFromCache keep
        // this loader cached.
        this.loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Forwards to the parent only while the parent's ad has not been shown, and the parent's own
     * showAd runs its checks again. If the parent has already shown its ad, or there is no parent,
     * the failure is reported with 503.
     */
    private void showInternal(Activity activity, LoadParams loadParams) {
        if (this.parentLoader != null && !this.parentLoader.loaded) {
            this.parentLoader.showAsync(activity, loadParams);
        } else if (this.callback != null) {
            this.callback.onAdShowFailed(new AdErrorInfo(503, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Reflects the session reply's bidding flag once applyValue has run.
     */
    public boolean isBidding() {
        return this.params.biddingEnabled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Caller-supplied fields are context, container, sessionId and listener. applyValue fills the
     * ad type, position id, flags and sources from the session reply.
     */
    public static class LoadParams {
        protected List<AdSourceInfo> sourceInfos;
        public String placementId;
        public String adPosId;
        public boolean skipEnabled;
        public AdLoaderCallback listener;
        public AInfoAdSourceType adSourceType;
        public AType adType;
        public String sessionId;
        public Context context;
        public ViewGroup container;
        public boolean biddingEnabled;
        public LoadParams() {
        }

        /**
         * Maps the reply's numeric type to a matching pair of AInfoAdSourceType and AType. An
         * unknown number leaves both fields as they were, while the other fields are always
         * overwritten.
         */
        public void applyValue(AdSessionInfo value) {
            if (value == null) {
                return;
            }

            int adSourceType = value.adSourceType;

            if (AInfoAdSourceType.REWARD_VIDEO.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.REWARD_VIDEO;
                this.adType = AType.REWARD;
            } else if (AInfoAdSourceType.FULL_VIDEO.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.FULL_VIDEO;
                this.adType = AType.FULL_VIDEO;
            } else if (AInfoAdSourceType.FEED.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.FEED;
                this.adType = AType.INFO_FLOW;
            } else if (AInfoAdSourceType.INTERACTION.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.INTERACTION;
                this.adType = AType.INTERSTITIAL;
            } else if (AInfoAdSourceType.SPLASH.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.SPLASH;
                this.adType = AType.SPLASH;
            } else if (AInfoAdSourceType.BANNER.getType() == adSourceType) {
                this.adSourceType = AInfoAdSourceType.BANNER;
                this.adType = AType.BANNER;
            }

            AdSourceInfo info = AdSourceInfo.fromValue(value);
            this.adPosId = value.adPosId;
            // Only the value 1 enables a flag; any other number, including 0, disables it.
            this.biddingEnabled = value.bidding == 1;
            this.skipEnabled = value.skipWaiting == 1;
            // The source list is replaced, never appended to, so it always holds exactly one entry
            // after this call.
            this.sourceInfos = new ArrayList<>();
            this.sourceInfos.add(info);
        }

    }

    /**
     * Describes a single ad source: its id, its name and whether it is TO_BID or GRO_MORE.
     */
    public static class AdSourceInfo {

        private String adId;

        private String adName;


        private GZSourceType sourceType;

        public AdSourceInfo() {

        }

        /**
         * Any name other than TO_BID's, including null, becomes GRO_MORE, so the source type is
         * never null.
         */
        public static AdSourceInfo fromValue(AdSessionInfo value) {
            AdSourceInfo sourceInfo = new AdSourceInfo();
            String sourceTypeName = value.sourceTypeName;
            if (GZSourceType.TO_BID.getName().equals(sourceTypeName)) {
                sourceInfo.setSourceType(GZSourceType.TO_BID);
            } else {
                sourceInfo.setSourceType(GZSourceType.GRO_MORE);
            }

            sourceInfo.setAdId(value.adId);
            sourceInfo.setAdName(value.adName);
            return sourceInfo;
        }

        public void setSourceType(GZSourceType gzSourceType) {
            this.sourceType = gzSourceType;
        }

        public GZSourceType getSourceType() {
            return sourceType;
        }

        public void setAdName(String adPlacementName) {
            this.adName = adPlacementName;
        }

        public void setAdId(String adPlacementId) {
            this.adId = adPlacementId;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdName() {
            return adName;
        }
    }
}
