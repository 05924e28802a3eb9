package com.syvetor.basis.componentprovider.syh.callback;

/** What the reward state tells: switched on or off, and a reward ready. */
public interface RewardCallback {
    /**
     * Receives the new switch state. onReady is a separate signal.
     */
    void onEnabledChanged(boolean enabled);

    void onReady();
}
