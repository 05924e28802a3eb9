package com.syvetor.gzsyhsdk.deviceid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A moment as text in the given pattern. */
public final class TimeFormatter {
    public static String format(long time, String pattern) {
        // Made per call, since a SimpleDateFormat is not thread-safe to share; it uses the default
        // locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
