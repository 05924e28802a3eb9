/*
 * Adapts an AdLoader to the AdProvider contract. The constructor attaches the position's stored ad
 * config to the request and builds a loader whose callback forwards load, show, click, reward and
 * close events to the request's listener. Load and preload first pass through
 * AdStateManager.runAfterCheck, then either fail through a posted onAdFailed when the position is
 * disabled or blocked, or start the loader. Each show is recorded with AdShowTracker and
 * ShowCountManager and sets the global reward or full video playing flag in AdStateManager. The
 * adShowing, skipReported and closeReported fields are shared between the agent and its anonymous
 * callback.
 */
package com.syvetor.gzsyhsdk.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.syvetor.basis.adcontrol.AdBlockManager;
import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.basis.appconfig.AdShowRecord;
import com.syvetor.basis.appconfig.AdShowTracker;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;
import com.syvetor.basis.utils.thread.ThreadUtils;
import com.syvetor.gzsyhsdk.loader.AdLoaderCallback;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.loader.AdLoader;
import com.syvetor.gzsyhsdk.view.AdGuardDialog;
import com.syvetor.vipgift.StringDecoder;

import org.json.JSONObject;

public class AdSourceAgent extends AdProvider {
    /**
     * Assigned once in the constructor; every load, show, cache and source-info request goes
     * through it.
     */
    private AdLoader adManager;
    /**
     * True from onAdShowed until the next onAdClosed, so AdShowTracker.onAdClose runs only for a
     * close that follows a recorded show, and only once.
     */
    private boolean adShowing = false;
    /**
     * Once-only guard for the listener's onSkippedVideo, shared by the SDK skip callback and the
     * back-key handler; show and showWithParams clear it.
     */
    private boolean skipReported = false;
    /**
     * Once-only guard for the listener's onAdClosed, cleared with skipReported before each show.
     */
    private boolean closeReported = false;
 
    public AdSourceAgent(final AdRequest request) {
        super(request);
        // The config is looked up by position id and set on the request before the loader exists;
        // the same id also becomes the loader's session id.
        request.setAdConfig(AdConfigStore.getInstance().getConfig(request.getPositionId()));
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = request.getContext();
        params.sessionId = request.getPositionId();
        params.container = request.getContainer();
        params.listener = new AdLoaderCallback() {
            // Created in onAdShowed and kept, so onAdClosed closes the same tracker entry that the
            // show opened.
            private AdShowRecord showRecord;

            // The flag is set even when no listener is attached, so a listener added later will
            // not receive a close that was already consumed.
            private void reportCloseOnce() {
                if (!closeReported) {
                    AdListenerAdapter listener = request.getListener();
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    closeReported = true;
                }
            }

            private void reportSkipOnce() {
                if (!skipReported) {
                    AdListenerAdapter listener = request.getListener();
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                    skipReported = true;
                }
            }

            @Override
            public void onAdClosed() {
                // A close with no show before it, or a second close, skips the tracker and only
                // clears the playing flags and reports the close.
                if (adShowing) {
                    if (showRecord != null) {
                        AdShowTracker.getInstance().onAdClose(showRecord);
                    }
                    adShowing = false;
                }
                // The playing flags are cleared on every close; each helper only changes the flag
                // that matches the current source type.
                AdSourceAgent.this.onRewardVideoEnd();
                AdSourceAgent.this.onFullVideoEnd();
                reportCloseOnce();
            }

            @Override
            public void onAdShowFailed(AdErrorInfo errorInfo) {
                // A failed show clears the playing flags but leaves adShowing and closeReported
                // unchanged, and passes the error code and message on as a StatusInfo.
                AdSourceAgent.this.onRewardVideoEnd();
                AdSourceAgent.this.onFullVideoEnd();
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdShowFailed(new StatusInfo(errorInfo.getCode(), errorInfo.getMessage()));
                }
            }

            @Override
            public void onAdShowed() {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getPositionId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});

                // The record takes the source info at the moment of showing, and its scene is
                // copied from the request.
                showRecord = AdShowRecord.create(getSourceInfo(), AdSourceAgent.this);
                showRecord.scene = request.getScene();

                JSONObject extra = request.getExtraConfig();
                // Without extra config both exclusion flags keep the values the record was created
                // with; optBoolean returns false for a missing key.
                if (extra != null) {
                    showRecord.excludeFromCount = extra.optBoolean(StringDecoder.decode(new byte[]{},
                            new byte[]{}), false);
                    showRecord.excludeFromReport = extra.optBoolean(StringDecoder.decode(new byte[]{},
                            new byte[]{}), false);
                }
                // The tracker is notified and adShowing is set before the playing flags change and
                // before the listener hears onAdShowed.
                AdShowTracker.getInstance().onAdShow(showRecord);
                adShowing = true;
                AdSourceAgent.this.onRewardVideoStart();
                AdSourceAgent.this.onFullVideoStart();

                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdShowed();
                }

                // If the extra config sets this flag, the per-position count is recorded later.
                // For example, with position "p1" and the flag true, recordShow("p1") is posted to
                // run about 1000 ms after onAdShowed; otherwise it runs inline.
                boolean delayRecord = extra != null && extra.optBoolean(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false);
                if (delayRecord) {
                    ThreadUtils.postDelayed(() -> ShowCountManager.getInstance().recordShow(request.getPositionId()), 1000L);

                } else {
                    ShowCountManager.getInstance().recordShow(request.getPositionId());

                }
                // The guard dialog is only shown for reward and full video sources, and only when
                // a top activity exists. Any exception while building or showing it is swallowed,
                // so the rest of the show callback is not affected.
                if (request.isBackGuardEnabled()) {
                    AInfoAdSourceType adSourceType = getSourceInfo().getSourceType();
                    if (adSourceType == AInfoAdSourceType.REWARD_VIDEO || adSourceType == AInfoAdSourceType.FULL_VIDEO) {
                        final Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (activity != null) {
                            try {
                                AdGuardDialog dialog = new AdGuardDialog(activity);
                                // Back key closes the ad activity and reports skip and close once.
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                                        // backPressed is true only while the skip and close
                                        // reports run, so listener code that reads it inside those
                                        // callbacks sees true. A failure to finish the activity is
                                        // ignored so that the reports still go out.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            try {
                                                activity.finish();
                                            } catch (Exception ignore) {

                                            }
                                            request.setBackPressed(true);
                                            reportSkipOnce();
                                            reportCloseOnce();
                                            request.setBackPressed(false);
                                        }
                                        // Returning false leaves the key event unconsumed, so the
                                        // dialog's default key handling still runs.
                                        return false;
                                    }
                                });
                                dialog.show();
                            } catch (Exception ignore) {

                            }
                        }
                    }
                }
            }

            @Override
            public void onAdClicked() {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo errorInfo) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getPositionId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + errorInfo.toString();

                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdFailed(errorInfo.getMessage());
                }
            }

            @Override
            public void onAdLoaded() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getPositionId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});

                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoFinished() {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onVideoFinished();
                }
            }

            @Override
            public void onStimulateSuccess() {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onStimulateSuccess();
                }
            }

            @Override
            public void onSkippedVideo() {
                reportSkipOnce();
            }

            @Override
            public void onRewardFinished() {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onRewardFinished();
                }
            }
        };
        adManager = new AdLoader(params);
    }

    @Override
    public void load() {
        // tryLoadAd runs only from the callback given to runAfterCheck for this position.
        AdStateManager.getInstance().runAfterCheck(getRequest().getPositionId(), () -> {
            tryLoadAd();
        });
    }

    private void tryLoadAd() {
        final AdRequest request = getRequest();
        final String positionId = request.getPositionId();
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId;
        // The disabled check comes before the block check. Either failure is delivered through
        // ThreadUtils.post rather than inline, and the loader is not touched.
        if (ComponentManager.Companion.getInstance().getAppProvider().isAdPositionDisabled(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag2 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId;
            ThreadUtils.post(() -> {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdBlockManager.getInstance().isBlocked(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag2 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId;
            ThreadUtils.post(() -> {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            // Load uses the fallback path, while preload calls plain load.
            adManager.loadAndFallback();
        }
    }

    @Override
    public boolean isCached() {
        // Reports no cached ad regardless of the loader's state.
        return false;
    }

    @Override
    public void showWithParams(Activity activity, @NonNull AdRequest showRequest) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + getRequest().getPositionId()
                + StringDecoder.decode(new byte[]{}, new byte[]{});

        // Clears any playing flag left over from an earlier display before the new one starts.
        onRewardVideoEnd();
        onFullVideoEnd();
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        // Only the container is taken from showRequest; its other fields are not passed to the
        // loader.
        params.container = showRequest.getContainer();
        // The flags are reset before showAsync so that skip and close callbacks from the new
        // display are delivered.
        resetReportFlags();
        adManager.showAsync(activity, params);
    }

    private void resetReportFlags() {
        skipReported = false;
        closeReported = false;
    }

    @Override
    public AdSourceInfo getSourceInfo() {
        // A new object is built on every call, including each playing-flag helper call. With no
        // load context it comes back with no fields set.
        AdSourceInfo sourceInfo = new AdSourceInfo();
        AdLoadContext loadContext = adManager.getSourceInfo();
        if (loadContext != null) {
            // Both the source name and the platform are filled from the source type's name.
            sourceInfo.setAdSourceName(loadContext.source.getSourceType().getName());
            sourceInfo.setAdPlatform(loadContext.source.getSourceType().getName());
            sourceInfo.setSourceId(loadContext.sourceId);
            sourceInfo.setPositionId(loadContext.positionId);
            sourceInfo.setSourceType(loadContext.sourceType);
            sourceInfo.setEcpm(loadContext.ecpm);
            sourceInfo.setPriority(loadContext.priority);

            sourceInfo.setBiddingType(loadContext.biddingType);
            sourceInfo.setWeight(loadContext.weight);

            AdLoaderNode loaderNode = loadContext.loader;
            if (loaderNode != null) {
                // Extra info is copied only when the context holds a loader node.
                sourceInfo.setExtraInfo(loaderNode.getExtraInfo());
            }
        }
        return sourceInfo;
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Destroying the agent asks the loader to load from its cache asynchronously; none of this
        // agent's fields are cleared.
        adManager.loadFromCacheAsync();
    }

    @Override
    public void resume() {
    }

    @Override
    public void preload() {
        // Follows the same gate as load and reaches tryPreloadAd only through runAfterCheck.
        AdStateManager.getInstance().runAfterCheck(getRequest().getPositionId(), () -> {
            tryPreloadAd();
        });
    }

    private void tryPreloadAd() {
        final AdRequest request = getRequest();
        final String positionId = request.getPositionId();
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId;
        // The failure branches mirror tryLoadAd; a disabled or blocked position gets a posted
        // onAdFailed and no loader call.
        if (ComponentManager.Companion.getInstance().getAppProvider().isAdPositionDisabled(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag2 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId;
            ThreadUtils.post(() -> {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdBlockManager.getInstance().isBlocked(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag2 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId;
            ThreadUtils.post(() -> {
                AdListenerAdapter listener = request.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            // The only difference from tryLoadAd: load instead of loadAndFallback.
            adManager.load();
        }
    }

    @Override
    public void show(Activity activity) {
        // Unlike showWithParams, this path does not clear the playing flags before showing.
        resetReportFlags();
        adManager.show(activity);
    }

    @Override
    public void resetVideoState() {
        // Clears whichever playing flag matches the current source type, without touching
        // adShowing or the report flags.
        onRewardVideoEnd();
        onFullVideoEnd();
    }

    @Override
    public void release(Activity activity) {
    }

    @Override
    public void notifyClosed() {
        // Calls the listener directly without checking or setting closeReported, so it can report
        // a close even after the callback has already done so.
        final AdRequest request = getRequest();
        if (request != null) {
            AdListenerAdapter listener = request.getListener();
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    @Override
    public void queryExtraInfo(Callback<JSONObject> callback) {
        AdLoadContext loadContext = adManager.getSourceInfo();
        // The callback gets null when there is no load context or no loader node; otherwise the
        // loader node answers it.
        if (loadContext == null || loadContext.loader == null) {
            callback.onResult(null);
            return;
        }
        loadContext.loader.queryExtraInfo(callback);
    }

    private void onFullVideoStart() {
        // Each playing-flag helper rebuilds the source info and acts only when the type matches,
        // so a reward video never changes the full-video flag and the reverse.
        if (getSourceInfo().getSourceType() == AInfoAdSourceType.FULL_VIDEO) {
            AdStateManager.getInstance().setFullVideoPlaying(true);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag = getRequest().getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    private void onFullVideoEnd() {
        // Mirrors onFullVideoStart and sets the global full-video flag back to false.
        if (getSourceInfo().getSourceType() == AInfoAdSourceType.FULL_VIDEO) {
            AdStateManager.getInstance().setFullVideoPlaying(false);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag = getRequest().getPositionId() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }

    private void onRewardVideoStart() {
        // Sets the global reward-video flag only for reward video sources.
        if (getSourceInfo().getSourceType() == AInfoAdSourceType.REWARD_VIDEO) {
            AdStateManager.getInstance().setRewardVideoPlaying(true);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag = getRequest().getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    private void onRewardVideoEnd() {
        // Mirrors onRewardVideoStart and clears the reward-video flag, so repeated calls from
        // close, show failure or a new show leave it false.
        if (getSourceInfo().getSourceType() == AInfoAdSourceType.REWARD_VIDEO) {
            AdStateManager.getInstance().setRewardVideoPlaying(false);
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logTag = getRequest().getPositionId() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }
}
