/*
 * Compares times against days on the device's local calendar. startOfDay cuts a time down to local
 * midnight. isBefore tests for a time earlier than today's midnight, and isAfter tests for a time
 * at or after that midnight plus 24 hours, that is, tomorrow or later. A time within today
 * satisfies neither.
 */
package cn.net.cyratix.study.units.task.util;

import java.util.Calendar;

public class Utils {

    public static boolean isAfter(long millis) {
        return millis >= startOfDay(System.currentTimeMillis()) + 24 * 60 * 60 * 1000L;
    }

    public static boolean isBefore(long millis) {
        return millis < startOfDay(System.currentTimeMillis());
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
