package com.syvetor.yyw.shortcut;

import android.app.Activity;

/** The page an app shortcut opens, and the shortcut launch's flags the YYW service reads and resets. */
public class ShortcutPolytechnicActivity extends Activity {
    /**
     * Static: the flags outlive the page and hold until reset.
     */
    public static boolean isNoNeedSplashScreenA2 = false;
    public static boolean isNeedLaunchAdPage = false;
    public static boolean launchAppByShortcut = false;
}
