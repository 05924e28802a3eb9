/*
 * Wraps an ad provider from the component factory and adds a load timeout on top of its callbacks.
 * Callers build an AdLoader, call loadWithTimeout or loadWithDefaultTimeout, and then showAd; the
 * provider answers through ListenerWrapper, which forwards each event to the caller's listener.
 * The timeout and the wrapper share handler and ignoreNextCallback, so whichever of the timeout or
 * the provider's result comes first wins, and the other is cancelled or dropped once. When
 * ConfigChecker is enabled and a stored preference matches, load and show skip the provider and
 * fire the listener directly.
 */
package com.syvetor.main.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;
import com.syvetor.basis.utils.PreferenceStore;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.vipgift.StringDecoder;

public class AdLoader {

    /**
     * Created once per AdLoader; every load, show, pause, resume and destroy goes to this same
     * provider.
     */
    private final AdProvider loader;

    /**
     * Stays null with the request-only constructor until setListener is called, hence the null
     * checks in the notify helpers.
     */
    private ListenerWrapper listener;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the AdLoader, which
     * must have a Looper, and the timeout runs on that thread. Only the timeout is posted here, so
     * clearing all its callbacks cancels just that.
     */
    private Handler handler = new Handler();

    // Set after a timeout so that the late result of that load is dropped
    private boolean ignoreNextCallback = false;

    /**
     * No wrapper is set on the provider here, so no callbacks reach a caller until setListener is
     * called.
     */
    public AdLoader(AdRequest request) {
        loader = ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request);
    }

    public AdLoader(Context context,String positionId, AdListenerAdapter listener) {
        AdRequest request = new AdRequest();
        request.setContext(context);
        request.setPositionId(positionId);
        loader = ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request);

        this.listener = new ListenerWrapper(loader, listener);
        loader.setAdListener(this.listener);
    }

    public AdLoader(Context context, String positionId, ViewGroup container, AdListenerAdapter listener) {
        AdRequest request = new AdRequest();
        request.setContext(context);
        request.setPositionId(positionId);
        request.setContainer(container);
        loader = ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request);

        this.listener = new ListenerWrapper(loader, listener);
        loader.setAdListener(this.listener);
    }

    public AdLoader(AdRequest request, AdListenerAdapter listener) {
        loader = ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request);

        this.listener = new ListenerWrapper(loader, listener);
        loader.setAdListener(this.listener);
    }

    /**
     * Builds a separate provider just to preload it and keeps no reference to it. A delay of zero
     * or less preloads at once on the calling thread.
     */
    public static void preload(AdRequest request, int delayedPreLoadTime){
        if(delayedPreLoadTime > 0){
            BackgroundRunner.runDelayed(()->{
                ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request).preload();
            },delayedPreLoadTime);
        }else{
            ComponentManager.ComponentFactory.getInstance().getAdComponent().createAdProvider(request).preload();
        }
    }

    public void loadAd() {
    	loader.load();
    }

    /**
     * Only preloads, and only when the network monitor reports a connection; otherwise it does
     * nothing, and nothing is shown here.
     */
    public void showWhenOnline() {
        if (NetworkMonitor.getInstance().isConnected()) {
            loader.preload();
        }
    }

    public void destroy() {
    	loader.destroy();
    }

    public boolean isReady() {
        return loader.isCached();
    }

    public AdRequest getParam() {
        return loader.getRequest();
    }

    /**
     * Timeout of 5000 milliseconds, the unit Handler.postDelayed uses.
     */
    public void loadWithDefaultTimeout() {
        loadWithTimeout(5000);
    }

    public void showAd(Activity activity) {
        showAdWithTip(activity, null);
    }

    public void loadWithTimeout(long timeOutMills) {
        // Cancels a timeout left from an earlier load so it cannot report this load as failed.
        handler.removeCallbacksAndMessages(null);
        // When the stored value matches, skip the real load and report it as loaded after a delay
        if (ConfigChecker.isEnabled()) {
            // A match returns before load and before any timeout is posted, so only onAdLoaded
            // reaches the listener.
            if (PreferenceStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                BackgroundRunner.runDelayed(() -> notifyLoaded(), 2000);
                return;
            }
        }
    	loader.load();
        // Cleared for each new load so that a flag left by an earlier timeout, whose late result
        // never came, does not swallow this load's result.
        ignoreNextCallback = false;
        // Example: with loadWithTimeout(3000) and no answer within 3000 ms, onTimeout reports
        // failure and sets the flag; a success arriving at 4000 ms is then dropped in
        // ListenerWrapper.
        handler.postDelayed(() -> onTimeout(), timeOutMills);
    }

    public void resume() {
        loader.resume();
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Reports ready and then clicked, in that order, without the provider showing anything.
     */
    private void notifyFinished() {
        if (listener != null) {
            listener.onReady();
            listener.onAdClicked();
        }
    }

    /**
     * Reports failure first, then sets the flag so that the provider's own late onAdLoaded or
     * onAdFailed is swallowed once.
     */
    private void onTimeout() {
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ignoreNextCallback = true;
    }

    /**
     * Registers the new wrapper on the provider's request, not through setAdListener as the
     * constructors do.
     */
    public void setListener(AdListenerAdapter listener) {
        this.listener = new ListenerWrapper(loader, listener);
        loader.getRequest().setListener(this.listener);
    }

    public void showAdWithTip(Activity activity, String confirmTip) {
        // Clears any pending load timeout so it cannot report failure once showing starts.
        handler.removeCallbacksAndMessages(null);
        // When the stored value matches, skip the real show and report the callbacks directly
        if (ConfigChecker.isEnabled()) {
            if (PreferenceStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                BackgroundRunner.runDelayed(() -> notifyFinished(), 1);
                return;
            }
        }
        loader.show(activity);
    }

    public void pause() {
    	loader.pause();
    }

    public AdSourceInfo getInfo() {
        return loader.getSourceInfo();
    }

    /**
     * Inner class, so it shares the enclosing AdLoader's handler and ignoreNextCallback. Each
     * callback runs the base adapter first and then forwards to the wrapped listener.
     */
    private class ListenerWrapper extends AdListenerAdapter{

        private final AdListenerAdapter listener;
        private final AdProvider loader;

        public ListenerWrapper(AdProvider loader, AdListenerAdapter listener){
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            listener.onAdShowed();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A result that arrives in time cancels the pending timeout.
            handler.removeCallbacksAndMessages(null);
            // True only when the timeout already fired and reported failure, so this late success
            // is dropped and the flag is reset for the next load.
            if (ignoreNextCallback) {
                ignoreNextCallback = false;
                return;
            }
            listener.onAdLoaded();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            listener.onAdClosed();
        }

        @Override
        public void onReady() {
            super.onReady();
            listener.onReady();
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            listener.onTimeout();
        }

        @Override
        public void onAdShowFailed(StatusInfo info) {
            super.onAdShowFailed(info);
            listener.onAdShowFailed(info);
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            listener.onDismiss();
        }

        @Override
        public void onAdFailed(String errorMsg) {
            super.onAdFailed(errorMsg);
            // Same rule as onAdLoaded: cancel the timeout, or drop one late failure after a
            // timeout has already reported one.
            handler.removeCallbacksAndMessages(null);
            if (ignoreNextCallback) {
                ignoreNextCallback = false;
                return;
            }
            listener.onAdFailed(errorMsg);
        }

        @Override
        public void onRewardFinished() {
            super.onRewardFinished();
            listener.onRewardFinished();
        }

        @Override
        public void onStart() {
            super.onStart();
            listener.onStart();
        }

        @Override
        public void onDownload() {
            super.onDownload();
            listener.onDownload();
        }
    }
}
