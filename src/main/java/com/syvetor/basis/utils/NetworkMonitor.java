package com.syvetor.basis.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state. */
public class NetworkMonitor {
    public static final int NET_NONE = 0;
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** ConnectivityManager's type of the active network plus one (1 mobile, 2 wifi, ...), NET_NONE offline. */
    public int getNetType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() + 1 : NET_NONE;
    }
}
