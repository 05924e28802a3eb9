package com.syvetor.yyw.utils;

import com.syvetor.yyw.manger.AdManager;

/** Loads the next splash ad ahead, while a red-pocket page is open. */
public class SplashPrefetcher {
    public static void prefetch() {
        // Only loads; nothing is shown from here.
        AdManager.getInstance().preload();
    }
}
