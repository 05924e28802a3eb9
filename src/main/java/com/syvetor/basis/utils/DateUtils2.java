package com.syvetor.basis.utils;

import java.util.Calendar;

/** Date helpers. */
public class DateUtils2 {
    /** Whether {@code time} falls in the same calendar day as {@code now}. */
    public static boolean isWithinWindow(long now, long time) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(now);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
