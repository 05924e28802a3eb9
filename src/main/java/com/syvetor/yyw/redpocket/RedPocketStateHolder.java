package com.syvetor.yyw.redpocket;

import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;

/** The red-pocket task's state as the widgets see it: the click limits of the stored click record. */
public class RedPocketStateHolder {
    public static final RedPocketStateHolder instance = new RedPocketStateHolder();

    public TaskState getTaskState() {
        return new TaskState(ClickCacheStore.getClickLimit());
    }

    // issue 9: the wallpaper red pocket reads the same state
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

        // issue 9: the wallpaper red pocket's states: done for today, or waiting for the unlock time it shows
        public boolean isFinished() {
            return isDailyLimitReached();
        }

        public boolean isCountingDown() {
            return isClickLimited();
        }

        public Object getDisplayValue() {
            return clickLimit.getTimeClickUnLockTime();
        }
    }
}
