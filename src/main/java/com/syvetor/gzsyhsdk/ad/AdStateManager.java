package com.syvetor.gzsyhsdk.ad;

import com.syvetor.basis.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad layer's state: which full-screen video is playing, whether the ad SDK is ready;
 * its listeners hear sign-in changes and the SDK becoming ready. Runs ad work when allowed.
 */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    private volatile boolean fullVideoPlaying;
    private volatile boolean rewardVideoPlaying;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    /** Runs the position's ad work. */
    public void runAfterCheck(String positionId, Runnable task) {
        // The task runs at once on the calling thread, whatever the position.
        task.run();
    }

    public void setFullVideoPlaying(boolean playing) {
        fullVideoPlaying = playing;
    }

    public void setRewardVideoPlaying(boolean playing) {
        rewardVideoPlaying = playing;
    }

    /**
     * Copy-on-write lists let a listener add or remove listeners while being notified without a
     * ConcurrentModificationException. Each loop sees the list as it was when it began.
     */
    private final List<Callback<Boolean>> loginListeners = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> adStateListeners = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> dataListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a value set on an SDK callback thread is seen by readers on other threads.
     */
    private volatile boolean ready;

    public void addLoginListener(Callback<Boolean> listener) {
        loginListeners.add(listener);
    }

    public void removeLoginListener(Callback<Boolean> listener) {
        loginListeners.remove(listener);
    }

    /**
     * Listeners run in the order they were added, on the caller's thread.
     */
    public void notifyLoginChanged(boolean login) {
        for (Callback<Boolean> listener : loginListeners) {
            listener.onResult(login);
        }
    }

    public void addAdStateListener(Callback<Boolean> listener) {
        adStateListeners.add(listener);
    }

    public void addDataListener(Callback<Boolean> listener) {
        dataListeners.add(listener);
    }

    /** The ad SDK has started (or failed to): the ad-state and data listeners hear it. */
    public void setReady(boolean ready) {
        // The flag is set before anyone is notified, so a listener reading isAdLoaded or
        // isDataReady sees the new value. Ad-state listeners hear it before data listeners.
        // Listeners added later hear nothing until the next call.
        this.ready = ready;
        for (Callback<Boolean> listener : adStateListeners) {
            listener.onResult(ready);
        }
        for (Callback<Boolean> listener : dataListeners) {
            listener.onResult(ready);
        }
    }

    public boolean isAdLoaded() {
        return ready;
    }

    public boolean isDataReady() {
        return ready;
    }
}
