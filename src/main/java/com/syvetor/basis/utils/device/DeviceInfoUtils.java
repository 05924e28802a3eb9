/*
 * Reads the active network and the SIM operator through the system services. getNetworkType and
 * getCurrentNetType both go through activeNetwork, which yields null when the connectivity service
 * is missing or no network is active.
 */
package com.syvetor.basis.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network and SIM facts of the device. */
public class DeviceInfoUtils {
    /** "wifi", "mobile", another connection's name, or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected still counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other connected type reports the framework's own type name.
        return info.getTypeName();
    }

    /** The ConnectivityManager type of the active network, or -1 for none. */
    public static int getCurrentNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike getNetworkType, a network that is not connected still returns its type here.
        return info == null ? -1 : info.getType();
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing telephony service and a null operator both give an empty string.
        return operator == null ? "" : operator;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
