package com.syvetor.gzsyhsdk.listener.reward;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The reward state's listeners; a new listener hears the current switch at once. */
public class RewardManager {
    private static final RewardManager INSTANCE = new RewardManager();
    private final List<RewardStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled;

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is added first, then told the current switch at once on the caller's thread. A
     * listener added twice hears every change twice.
     */
    public void addListener(RewardStateListener listener) {
        listeners.add(listener);
        listener.onEnabledChanged(enabled);
    }
}
