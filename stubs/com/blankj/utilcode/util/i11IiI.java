package com.blankj.utilcode.util;

import android.os.Build;

/** Replacement for the ROM part of blankj's utilcode (RomUtils), under the names the app calls. */
public class i11IiI {
    /** Whether the phone runs the vendor ROM whose wallpaper chooser comes second; only vendor builds say so. */
    public static boolean il1ILll() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
