/*
 * Reads status-bar facts from the framework: the height from the system dimension resource, and
 * whether the window asks for dark icons.
 */
package com.syvetor.basis.utils.qmui;

import android.app.Activity;
import android.view.View;

/** Status-bar facts read from the framework. */
public class QmuiStatusBar {
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of zero means no such resource was found, so the height falls back to 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLightMode(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
