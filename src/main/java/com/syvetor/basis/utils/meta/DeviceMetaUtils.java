/*
 * Joins the build's brand and model with a space; the context is not read.
 */
package com.syvetor.basis.utils.meta;

import android.content.Context;
import android.os.Build;

/** The device's make and model. */
public class DeviceMetaUtils {
    public static String getDeviceModel(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }
}
