/*
 * Caches, in one process-wide instance, whether the package manager lists
 * WidgetPolytechnicBroadcast as anything but disabled.
 */
package com.syvetor.yyw.manger;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicBroadcast;

/** Whether the app may start on its own: its broadcast receiver is enabled. check() reads it again. */
public class AutoStartChecker {
    private static final AutoStartChecker INSTANCE = new AutoStartChecker();
    private boolean enabled;

    public static AutoStartChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        Context context = AppContextHolder.getApplication();
        int state = context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, WidgetPolytechnicBroadcast.class));
        // Both the manifest default state and an explicit enable count as enabled; only an
        // explicit COMPONENT_ENABLED_STATE_DISABLED gives false.
        enabled = state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public boolean isEnabled() {
        // Returns the answer from the last check(), and false if check() has never run.
        return enabled;
    }
}
