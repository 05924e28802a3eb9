package com.syvetor.gzsyhsdk.listener.reward;

/** Hears the reward state: switched on or off, and a reward ready. */
public interface RewardStateListener {
    /**
     * Also called once at registration, with the current value.
     */
    void onEnabledChanged(boolean enabled);

    void onReady();
}
