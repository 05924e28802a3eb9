package com.syvetor.yyw.utils;

import android.os.Build;

/** A short description of the device for tracking. */
public class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public String getSummary() {
        // Joined by single spaces: manufacturer, model, then the release string.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
