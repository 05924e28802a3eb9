package com.syvetor.gzsyhsdk.deviceid;

import android.content.Context;
import android.provider.Settings;

/** The device's Android id, the seed of the ids the ad layer makes. */
public final class IdEncoder {
    public static String encode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the system becomes empty, so callers never get null.
        return id == null ? "" : id;
    }
}
