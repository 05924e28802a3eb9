package com.syvetor.gzsyhsdk.device;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.syvetor.gzsyhsdk.deviceid.IdEncoder;
import com.syvetor.gzsyhsdk.oaid.OaidHelper;

/** The device's ids as the SDK reports them; ids the app may not read (IMEI, ICCID, MAC) stay empty. */
public class DeviceIds {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String getDeviceId(Context context) {
        // The Android id, or empty when the system gives none.
        return IdEncoder.encode(context);
    }

    public static String getOaid(Context context) {
        return OaidHelper.getInstance(context).getOaid();
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getIccid(Context context) {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getOsVersion() {
        // The user-visible release string, e.g. "13", not the API level.
        return Build.VERSION.RELEASE;
    }
}
