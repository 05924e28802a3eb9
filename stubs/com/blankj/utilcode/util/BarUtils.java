package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowInsets;

/** Replacement for blankj's utilcode BarUtils (status and navigation bars), under the names the app calls. */
public class BarUtils {
    /** Light (dark-icon) status bar on or off. */
    public static void i11IiI(Activity activity, boolean isLightMode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = isLightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Whether the navigation bar shows. */
    public static boolean i1LliIi(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null || insets.isVisible(WindowInsets.Type.navigationBars());
    }

    /** Colours the navigation bar. */
    public static void lIIllI1lI(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /** The navigation bar's height in pixels. */
    public static int IIIil() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
