package com.syvetor.main.reward;

/**
 * Follows the start flow that the start page runs: the page created, the splash shown and completed, the start
 * finished. Within one start the state only moves forward, so a page created later does not take it back.
 * Reward decisions wait for the start to finish.
 */
public class RewardHelper {
    public static final RewardHelper instance = new RewardHelper();

    /**
     * Declaration order is the flow order. moveTo compares ordinals, so reordering the constants
     * changes which moves apply.
     */
    public enum StartState { IDLE, CREATED, SPLASH_SHOWN, SPLASH_COMPLETE, FINISHED }

    private StartState state = StartState.IDLE;

    /** The launcher starts a new start flow. */
    public synchronized void onStartLaunched() {
        // The only way back to IDLE.
        state = StartState.IDLE;
    }

    public synchronized void onActivityCreate() {
        moveTo(StartState.CREATED);
    }

    public synchronized void onSplashShown() {
        moveTo(StartState.SPLASH_SHOWN);
    }

    public synchronized void onSplashComplete() {
        moveTo(StartState.SPLASH_COMPLETE);
    }

    public synchronized void onAppStartFinished() {
        moveTo(StartState.FINISHED);
    }

    private void moveTo(StartState next) {
        // Only forward moves apply. A repeated or earlier event is ignored: CREATED after
        // SPLASH_SHOWN leaves SPLASH_SHOWN.
        if (next.compareTo(state) > 0) {
            state = next;
        }
    }
}
