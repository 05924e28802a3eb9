package com.syvetor.yyw.utils;

import java.util.Calendar;
import java.util.Date;

/** Time bounds of the click limits. */
public class TimeBoundUtils {
    private static final long UNLOCK_DELAY_MILLIS = 5 * 60 * 1000L;

    /** When a window lock set by a click at {@code lastClick} lifts: five minutes later. */
    public static long getUnlockTime(Date lastClick) {
        // A click at 12:00:00.000 unlocks at 12:05:00.000, 300000 ms later.
        return lastClick.getTime() + UNLOCK_DELAY_MILLIS;
    }

    /** The start of the day after {@code date}. */
    public static long getTomorrowStart(Date date) {
        // The device's default time zone and calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Added after zeroing, so Dec 31, 23:59 gives Jan 1, 00:00 of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }
}
