package com.syvetor.yyw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity;

/** Gate of the widget clicks: the click limits, and whether the app is already in front. */
public class PolytechnicManager {
    public static final PolytechnicManager INSTANCE = new PolytechnicManager();

    /** Whether one of the app's own pages (not the widget trampoline) is open. */
    public boolean isEnabled(Object ignored) {
        // True at the first page that is not the trampoline; no open pages, or only trampolines,
        // gives false.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (!(activity instanceof WidgetPolytechnicActivity)) {
                return true;
            }
        }
        return false;
    }

    /** Answers true when a click may go on; a click while a limit is locked is dropped (no answer). */
    public void check(boolean enabled, Callback<Boolean> callback) {
        ConfigManager.getInstance().requestSwitch(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean limitsOn) {
                // With the switch off, clicks go on without looking at the limits.
                if (limitsOn) {
                    ClickLimitCacheBean clickLimit = ClickCacheStore.getClickLimit();
                    // Locks whose time has come are lifted and saved first, so an expired lock
                    // does not drop the click.
                    clickLimit.checkUnLockAndSave();
                    if (clickLimit.isTimeClickLock() || clickLimit.isDailyClickLock()) {
                        // The callback is never called here, not even with false; callers must not
                        // wait on an answer.
                        return;
                    }
                }
                callback.onResult(true);
            }
        });
    }
}
