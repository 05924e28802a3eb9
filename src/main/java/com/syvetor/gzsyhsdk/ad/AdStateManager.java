package com.syvetor.gzsyhsdk.ad;

/** The ad layer's state: which full-screen video is playing, the user's tag; runs ad work when allowed. */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    private volatile boolean fullVideoPlaying;
    private volatile boolean rewardVideoPlaying;
    private volatile String userTag;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    /** Runs the position's ad work. */
    public void runAfterCheck(String positionId, Runnable task) {
        task.run();
    }

    public void setFullVideoPlaying(boolean playing) {
        fullVideoPlaying = playing;
    }

    public void setRewardVideoPlaying(boolean playing) {
        rewardVideoPlaying = playing;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String tag) {
        userTag = tag;
    }
}
