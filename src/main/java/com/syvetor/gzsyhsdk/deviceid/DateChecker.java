/*
 * Compares two epoch-millisecond times by calendar year and day of year in the default time zone.
 */
package com.syvetor.gzsyhsdk.deviceid;

import java.util.Calendar;

/** Whether two moments fall on the same local day. */
public final class DateChecker {
    public static boolean isSameDay(long first, long second) {
        Calendar firstDay = Calendar.getInstance();
        firstDay.setTimeInMillis(first);
        Calendar secondDay = Calendar.getInstance();
        secondDay.setTimeInMillis(second);
        // The year is checked too, since the day of year alone repeats every year.
        return firstDay.get(Calendar.YEAR) == secondDay.get(Calendar.YEAR) && firstDay.get(Calendar.DAY_OF_YEAR) == secondDay.get(Calendar.DAY_OF_YEAR);
    }
}
