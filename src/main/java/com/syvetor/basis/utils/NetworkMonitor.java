package com.syvetor.basis.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvetor.basis.config.ServerConfig;

/** The network state (the network facet of ComponentManager). */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        Context context = AppContextHolder.getContext();
        // False before AppContextHolder is initialised.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    /** The distribution channel the requests name. */
    public int getChannelCode() {
        // This is ServerConfig's default channel, which is 0 unless something sets it.
        return ServerConfig.defaultChannel;
    }

    /** The device kind the requests name. */
    public int getDeviceFlag() {
        return DeviceUtils.getDeviceType();
    }

    // the net type the encoded requests name
    /** ConnectivityManager's type of the active network plus one (1 mobile, 2 wifi, ...), 0 offline. */
    public int getNetType() {
        Context context = AppContextHolder.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The +1 keeps 0 free for offline: TYPE_MOBILE (0) becomes 1 and TYPE_WIFI (1) becomes 2.
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }

    // the signal questions of the YYW service
    public boolean isWifi() {
        // Compares with TYPE_WIFI + 1 because getNetType is shifted by one.
        return getNetType() == ConnectivityManager.TYPE_WIFI + 1;
    }

    /** A usable connection (connected). */
    public boolean isSignalGood() {
        return isConnected();
    }

    /** A strong signal: connected over wifi. */
    public static boolean isStrongSignal() {
        // Static, so it reads through the shared instance.
        return INSTANCE.isConnected() && INSTANCE.isWifi();
    }

    // the network's kind for the ad events ("wifi", "mobile", "other" or "none")
    public String getNetworkState() {
        Context context = AppContextHolder.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Ethernet, VPN and any other type are reported as "other".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
