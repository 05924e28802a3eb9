package com.syvetor.basis.utils;

import android.view.View;
import android.view.Window;

/** Status bar looks. */
public class StatusBarUtils {
    /** Dark icons on a light status bar when light is true, light icons otherwise. */
    public static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
