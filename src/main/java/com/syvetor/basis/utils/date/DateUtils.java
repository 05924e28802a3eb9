package com.syvetor.basis.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Calendar days as "yyyy-MM-dd" text. */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String formatDate(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /** Whole days between two "yyyy-MM-dd" dates, or -1 when either cannot be read. */
    public static int daysBetween(String date1, String date2) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
            // Argument order does not matter, because the absolute gap is taken.
            long diff = Math.abs(format.parse(date1).getTime() - format.parse(date2).getTime());
            // An hour is added before truncating, so a 23-hour gap across a daylight-saving change
            // still counts as 1 day (23 h + 1 h = 24 h).
            return (int) TimeUnit.MILLISECONDS.toDays(diff + TimeUnit.HOURS.toMillis(1));
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Whether {@code time} falls in the same calendar day as {@code now}. */
    public static boolean isSameDay(long now, long time) {
        Calendar nowDay = Calendar.getInstance();
        nowDay.setTimeInMillis(now);
        Calendar timeDay = Calendar.getInstance();
        timeDay.setTimeInMillis(time);
        // Both instants are compared in the device's default time zone.
        return nowDay.get(Calendar.YEAR) == timeDay.get(Calendar.YEAR) && nowDay.get(Calendar.DAY_OF_YEAR) == timeDay.get(Calendar.DAY_OF_YEAR);
    }
}
