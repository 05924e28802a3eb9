package com.syvetor.main.reward;

/**
 * Follows the start flow that the start page runs: the page created, the splash shown and completed, the start
 * finished. Reward decisions wait for the start to finish.
 */
public class RewardHelper {
    public static final RewardHelper instance = new RewardHelper();

    public enum StartState { IDLE, CREATED, SPLASH_SHOWN, SPLASH_COMPLETE, FINISHED }

    private StartState state = StartState.IDLE;

    public synchronized void onActivityCreate() {
        state = StartState.CREATED;
    }

    public synchronized void onSplashShown() {
        state = StartState.SPLASH_SHOWN;
    }

    public synchronized void onSplashComplete() {
        state = StartState.SPLASH_COMPLETE;
    }

    public synchronized void onAppStartFinished() {
        state = StartState.FINISHED;
    }

    public synchronized StartState getState() {
        return state;
    }
}
