package com.syvetor.yyw.utils;

import com.syvetor.basis.utils.KvStore;

/** Remembers when the user allowed the app's wallpaper. */
public class WallPaperPermissionUtils {
    public static void markAllowed() {
        // Wall-clock milliseconds; each call overwrites the earlier time.
        KvStore.getInstance().getStore("yyw_permission").encode("allowed_time", System.currentTimeMillis());
    }
}
