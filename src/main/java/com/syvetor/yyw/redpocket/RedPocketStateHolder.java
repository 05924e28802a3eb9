package com.syvetor.yyw.redpocket;

import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;

/** The red-pocket task's state as the widgets see it: the click limits of the stored click record. */
public class RedPocketStateHolder {
    /**
     * One shared instance; the showing mark and state live here for the process and are not
     * stored.
     */
    public static final RedPocketStateHolder instance = new RedPocketStateHolder();

    // the red pocket's scene state (the scene/state holders of the YYW service and pages are this one)
    private int state;
    private boolean showing;

    public static RedPocketStateHolder getInstance() {
        return instance;
    }

    /** A red pocket can be taken: one is offered (state set) and the daily limit is not reached. */
    public boolean isAvailable() {
        // A state of zero, the initial value, means no pocket is offered, whatever the click locks
        // say.
        return state > 0 && !getTaskState().isDailyLimitReached();
    }

    public boolean needRefresh() {
        return getTaskState().needsRefresh();
    }

    public void refresh() {
        getTaskState().refresh();
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getScene() {
        return com.syvetor.yyw.analytics.RedPocketTracker.launchSource;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Clears the shown mark. */
    public void reset() {
        showing = false;
    }

    public boolean isReady() {
        // Once show() sets the mark, the pocket stays not ready until reset() clears it, even
        // while still available.
        return isAvailable() && !showing;
    }

    public void show() {
        showing = true;
    }

    /**
     * A new TaskState on each call, read from the stored click record at that moment; nothing is
     * kept between calls.
     */
    public TaskState getTaskState() {
        return new TaskState(ClickCacheStore.getClickLimit());
    }

    // the wallpaper red pocket reads the same state
    public static TaskState current() {
        return instance.getTaskState();
    }

    public static class TaskState {
        private final ClickLimitCacheBean clickLimit;

        TaskState(ClickLimitCacheBean clickLimit) {
            this.clickLimit = clickLimit;
        }

        /** A lock is set: it may have run out. */
        public boolean needsRefresh() {
            // True while either lock is set, whether or not its time has passed; refresh() decides
            // which ones lift.
            return clickLimit.isTimeClickLock() || clickLimit.isDailyClickLock();
        }

        /** Lifts the locks whose time has come. */
        public void refresh() {
            clickLimit.checkUnLockAndSave();
        }

        public boolean isDailyLimitReached() {
            return clickLimit.isDailyClickLock();
        }

        public boolean isClickLimited() {
            return clickLimit.isTimeClickLock();
        }

        // the wallpaper red pocket's states: done for today, or waiting for the unlock time it shows
        public boolean isFinished() {
            return isDailyLimitReached();
        }

        public boolean isCountingDown() {
            return isClickLimited();
        }

        public Object getDisplayValue() {
            // The unlock time as the record holds it; the wallpaper window prints it with
            // toString().
            return clickLimit.getTimeClickUnLockTime();
        }
    }
}
