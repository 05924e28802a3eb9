/*
 * Manages feed ad views, one per position key read from a JSON config, each backed by a cached
 * AdLoader whose request holds a FrameLayout that is handed to the shared FeedAdContainerView.
 * createAdView builds or reuses the loader and installs a listener that reports load, fail, show,
 * click and close events to a FeedCallback as JSON text. On load, the listener also attaches,
 * sizes and shows the view, then reports its laid-out size. Per-key maps record whether an ad has
 * loaded and the visibility last asked for; applyTransform uses both to place, scale and show a
 * loaded view. release marks the manager released, empties the container and destroys every cached
 * loader.
 */
package com.syvetor.web.cocos.feed_display_support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.main.ad.AdLoader;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.widget.FeedAdContainerView;
import com.syvetor.vipgift.StringDecoder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdManager {
    private static final String viewKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The container's position in the window is captured once in the constructor and added to
     * every applyTransform offset, so a later move of the container is not reflected here.
     */
    private final int[] windowLocation = new int[]{0, 0};
    private Activity activity;
    /**
     * Set only by release; the load and fail callbacks, updateVisibility and applyTransform check
     * it and stop early.
     */
    private boolean released;
    private FeedAdContainerView container;
    /**
     * Holds one loader per position key, created on the first createAdView for that key and reused
     * by later calls until release clears the map; stopAd destroys a loader but leaves its entry
     * in place.
     */
    private HashMap<String, AdLoader> containerCache = new HashMap<>();

    /**
     * A key's flag is reset to false at the start of each createAdView and set to true in
     * onAdLoaded; applyTransform acts only while it is true.
     */
    private HashMap<String, Boolean> shownFlags = new HashMap<>();
    /**
     * Holds the visible value last passed to applyTransform for each key; onAdClicked and
     * updateVisibility treat a missing entry as false.
     */
    private HashMap<String, Boolean> visibilityFlags = new HashMap<>();

    public FeedAdManager(FeedAdContainerView container, Activity activity) {
        this.container = container;
        this.activity = activity;
        // This reads the container's location at construction time, so a container not yet
        // attached or laid out yields whatever position it has at that moment.
        container.getLocationInWindow(windowLocation);
    }

    /**
     * Returns null when the config or activity is null; otherwise it starts loadAd and returns the
     * loader. The single event object built here is captured by every callback of this listener,
     * so each callback adds or overwrites fields and every notification carries all fields set so
     * far.
     */
    public AdLoader createAdView(JSONObject jsonObject, FeedCallback callback) throws JSONException {
        if (jsonObject == null || activity == null) {
            return null;
        }
        String key = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int adWidth = DensityUtils.dp2px((float) jsonObject.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        JSONObject event = new JSONObject();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        AdLoader adLoader = containerCache.get(key);
        // Resetting the flag before loading makes applyTransform ignore this key until the new
        // load succeeds.
        shownFlags.put(key, false);
        if (adLoader == null) {
            ViewGroup adView = new FrameLayout(activity);
            // Setting left to 0 and right to adWidth gives the frame a width of adWidth pixels
            // before any layout pass; a non-positive width leaves the bounds untouched.
            if (adWidth > 0) {
                adView.setLeft(0);
                adView.setRight(adWidth);
            }
            AdRequest request = new AdRequest();
            request.setContext(activity);
            request.setPositionId(key);
            request.setContainer(adView);
            adLoader = new AdLoader(request);
            containerCache.put(key, adLoader);
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
        } else {
            // A reused loader keeps the container from its first request; only its width is
            // refreshed here.
            AdRequest request = adLoader.getParam();
            if (request != null) {
                ViewGroup viewGroup = request.getContainer();
                if (viewGroup != null) {
                    if (adWidth > 0) {
                        viewGroup.setLeft(0);
                        viewGroup.setRight(adWidth);
                    }
                }
            }
        }
        // A new listener is set on every call, capturing this call's key, width, event and
        // callback.
        adLoader.setListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                // After release, load results are dropped, so nothing is attached to the cleared
                // container.
                if (released) return;
                shownFlags.put(key, true);
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException ignored) {
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                if (callback != null) {
                    callback.notify(event.toString());
                }
                AdLoader adLoader = containerCache.get(key);
                if (adLoader != null) {
                    AdRequest request = adLoader.getParam();
                    if (container == null) return;
                    if (request != null) {
                        ViewGroup adContainer = request.getContainer();
                        if (adContainer != null) {
                            container.attachGroup(adWidth, adContainer);
                            // Old children are cleared and the width is set, falling back to
                            // MATCH_PARENT when no width was given. Translation is reset to 0,0
                            // and scale to 1 before showAd, so a reused container does not keep a
                            // transform left by applyTransform.
                            adContainer.removeAllViews();
                            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                            params.width = adWidth > 0 ? adWidth : ViewGroup.LayoutParams.MATCH_PARENT;
                            adContainer.setLayoutParams(params);
                            adContainer.animate().setDuration(0).y(0).start();
                            adContainer.animate().setDuration(0).x(0).start();
                            adContainer.setScaleX(1);
                            adContainer.setScaleY(1);
                            adLoader.showAd(activity);
                            // Posting defers the size check until after the current message,
                            // giving the new content a chance to be laid out before its height is
                            // read.
                            adContainer.post(() -> {
                                try {
                                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtils.px2dp(adWidth));
                                    int height = adContainer.getHeight();
                                    // When the height is still 0 or less, the report waits for a
                                    // global layout pass instead of sending a zero height now.
                                    if (height <= 0) {
                                        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        // Not laid out yet: report the height once layout has happened
                                        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                                            int currentHeight = adContainer.getHeight();
                                            try {
                                                event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                                event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtils.px2dp(currentHeight));
                                                String message2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                                                String message4 = StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + adWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentHeight;
                                                if (callback != null) {
                                                    callback.notify(event.toString());
                                                }
                                            } catch (JSONException ignored) {
                                            }
                                            // The listener removes itself through the tag, so each
                                            // registration reports once; if layout still gives a
                                            // height of 0, that 0 is what gets reported.
                                            Object tag = adContainer.getTag();
                                            if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                                                adContainer.setTag(null);
                                            }
                                        };
                                        // Any listener still pending from an earlier load is
                                        // removed before the new one is stored in the tag, so at
                                        // most one layout listener per container is waiting.
                                        Object tag = adContainer.getTag();
                                        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                            adContainer.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                                        }
                                        adContainer.setTag(listener);
                                        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                                    } else {
                                        // The height is already known, so it is converted to dp
                                        // and reported at once, with no layout listener.
                                        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtils.px2dp(height));
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        String message3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + adWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
                                        if (callback != null) {
                                            callback.notify(event.toString());
                                        }
                                    }
                                } catch (JSONException ignored) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(String error) {
                // Marks the shared event with 2 and notifies the callback; the error text only
                // feeds a local string.
                if (released) return;
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.notify(event.toString());
                }
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                String message2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + error;
            }

            @Override
            public void onAdShowed() {
                // Marks the shared event with 3 and notifies the callback; unlike load and fail,
                // there is no released check.
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.notify(event.toString());
                }
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public void onAdClicked() {
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                } catch (JSONException e) {
                }
                if (callback != null) {
                    callback.notify(event.toString());
                }
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // After reporting the click, the visibility last recorded by applyTransform is
                // applied to this key's view again.
                AdLoader adLoader = containerCache.get(key);
                if (adLoader != null) {
                    ViewGroup adContainer = adLoader.getParam().getContainer();
                    Boolean visibility = visibilityFlags.get(key);
                    container.updateGroupVisibility(adContainer, visibility == null ? false : visibility);
                }
            }

            @Override
            public void onAdClosed() {
                try {
                    event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.notify(event.toString());
                }
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

            }
        });
        adLoader.loadAd();
        return adLoader;
    }

    /**
     * Returns true only when the config has a non-empty key with a cached loader, which is then
     * paused.
     */
    public boolean pauseAd(JSONObject adConfig) {
        if (adConfig == null) {
            return false;
        }
        String adKey = adConfig.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(adKey)) {
            AdLoader adLoader = containerCache.get(adKey);
            if (adLoader != null) {
                adLoader.pause();
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    public void updateVisibility(JSONObject adConfig) {
        // Reapplies the stored visibility to the cached view, then calls loadAd again on the same
        // loader, so its results go to the listener set by the last createAdView for that key.
        if (released || containerCache == null) {
            return;
        }
        String adKey = adConfig.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdLoader adLoader = containerCache.get(adKey);
        if (adLoader != null) {
            ViewGroup adContainer = adLoader.getParam().getContainer();
            Boolean visibility = visibilityFlags.get(adKey);
            container.updateGroupVisibility(adContainer, visibility == null ? false : visibility);
            adLoader.loadAd();
        }
    }

    /**
     * Returns true only when a non-empty key maps to a cached loader; that loader is destroyed but
     * stays in the cache.
     */
    public boolean stopAd(JSONObject adConfig) {
        if (adConfig == null) {
            return false;
        }
        String adKey = adConfig.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(adKey)) {
            AdLoader adLoader = containerCache.get(adKey);
            if (adLoader != null) {
                adLoader.destroy();
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    public void release() {
        // Setting the flag first makes pending load and fail callbacks bail out. The container's
        // children are removed and the container reference dropped. Every cached loader is
        // destroyed and the cache cleared, while shownFlags and visibilityFlags keep their
        // entries.
        this.released = true;
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.container = null;
        if (containerCache != null) {
            for (AdLoader adLoader : containerCache.values()) {
                adLoader.destroy();
            }
            containerCache.clear();
        }
    }

    public void applyTransform(JSONObject adConfig) {
        if (adConfig == null) {
            return;
        }
        int translateX = DensityUtils.dp2px((float) adConfig.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        int translateY = DensityUtils.dp2px((float) adConfig.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String adKey = adConfig.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean visible = adConfig.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean immediately = adConfig.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing scale falls back to -1, which selects the reset to a scale of 1 below.
        float scale = (float) adConfig.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

        // Visibility is recorded even for keys that have not loaded, so a later click or
        // updateVisibility uses it.
        visibilityFlags.put(adKey, visible);

        AdLoader adLoader = containerCache.get(adKey);

        if (adLoader != null && Boolean.TRUE.equals(shownFlags.get(adKey))) {
            if (released) {
                return;
            }
            AdRequest adRequest = adLoader.getParam();
            if (adRequest != null) {
                ViewGroup adContainer = adRequest.getContainer();
                if (adContainer != null) {
                    // With the pivot at bottom centre, scaling keeps the bottom edge fixed. For
                    // example, a 300 by 200 view has its pivot at (150, 200), so at scale 0.5 it
                    // covers x 75 to 225 and y 100 to 200 in its own frame.
                    adContainer.setPivotY(adContainer.getHeight());
                    adContainer.setPivotX(adContainer.getWidth() / 2f);
                    if (scale != -1) {
                        adContainer.setScaleX(scale);
                        adContainer.setScaleY(scale);
                    } else {
                        adContainer.setScaleX(1);
                        adContainer.setScaleY(1);
                    }
                    // The offsets, already converted from dp to px, are shifted by the container's
                    // window location. For example, translateX 20 and translateY 40 with a window
                    // location of (0, 100) are passed as (20, 140).
                    container.positionGroup(adContainer, translateX + windowLocation[0], translateY + windowLocation[1], visible, immediately);
                }
            }
        }
    }
}
