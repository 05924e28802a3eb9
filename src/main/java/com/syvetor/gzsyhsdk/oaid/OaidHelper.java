package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;

/** The device's advertising id (OAID). No OAID provider answers on this host: it stays empty. */
public class OaidHelper {
    private static OaidHelper instance;
    private volatile String oaid = "";

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * Synchronized, so concurrent first calls share one instance. The context is not kept.
     */
    public static synchronized OaidHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    /**
     * The callback is answered at once, on the caller's thread.
     */
    public void requestOaid(Context context, OaidCallback callback) {
        callback.onOaid(oaid);
    }

    public String getOaid() {
        return oaid;
    }
}
