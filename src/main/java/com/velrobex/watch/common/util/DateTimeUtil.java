/*
 * Converts between Unix seconds, milliseconds and local calendar fields through java.util.Calendar
 * in the default time zone. The day and year tests build a Calendar from seconds, and the plus
 * methods share one helper that adds to a calendar field. The duration formatters use integer
 * arithmetic only, with no time zone involved.
 */
package com.velrobex.watch.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates and durations in the phone's time zone: same-day and same-year tests on Unix seconds,
 * day counts, offsets from now, and durations written as hours and minutes.
 */
public class DateTimeUtil {

    /**
     * 24*60*60 is multiplied as int first, and the final *1000L makes the result a long.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static Calendar calendarOfSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // Seconds times 1000 gives the milliseconds Calendar expects, so a caller passing
        // milliseconds would land far in the future.
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    /** Whether two times in Unix seconds fall on the same local calendar day. */
    public static boolean isSameDay(long seconds1, long seconds2) {
        Calendar c1 = calendarOfSeconds(seconds1);
        Calendar c2 = calendarOfSeconds(seconds2);
        // Compares calendar fields, not elapsed time: 23:59 and 00:01 the next day are two minutes
        // apart, yet they differ here.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether two times in Unix seconds fall in the same local year. */
    public static boolean isSameYuer(long seconds1, long seconds2) {
        return calendarOfSeconds(seconds1).get(Calendar.YEAR) == calendarOfSeconds(seconds2).get(Calendar.YEAR);
    }

    /** Whole days from millis2 to millis1 (both in milliseconds); negative when millis1 is earlier. */
    public static long milliBetweenDay(long millis1, long millis2) {
        // Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1. It
        // counts 24-hour spans, not calendar dates.
        return (millis1 - millis2) / DAY_MILLIS;
    }

    /** Minutes as "H:MM", e.g. 425 gives "7:05". */
    public static String minuteToHHMM(int minute) {
        return String.format(Locale.ROOT, "%d:%02d", minute / 60, minute % 60);
    }

    /** A duration in milliseconds as "HH:mm"; the hours go past 24 for long durations. */
    public static String foramtToHHmm(long millis) {
        return foramtToHHmm(millis, "%02d:%02d");
    }

    /** A duration in milliseconds written with a format that takes the hours and then the minutes. */
    public static String foramtToHHmm(long millis, String format) {
        // Seconds below a minute are dropped. 3,659,000 ms is 60 minutes and is written 01:00 with
        // the default format; 90,000,000 ms gives 25:00.
        long minutes = millis / 60000;
        return String.format(Locale.ROOT, format, minutes / 60, minutes % 60);
    }

    /** A duration in milliseconds as "HH:mm:ss". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Example: 3,725,000 ms is 3725 s and is written 01:02:05. Hours are not wrapped at 24.
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The days 1..N of a month (month 1 to 12). */
    public static List<Integer> getdaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current date and time of day, so only the year, month and day set
        // below remain.
        calendar.clear();
        // Calendar months start at 0, hence month - 1.
        calendar.set(year, month - 1, 1);
        List<Integer> days = new ArrayList<>();
        // getActualMaximum gives that month's length in that year, for example 29 for February in
        // a leap year and 28 otherwise.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(day);
        }
        return days;
    }

    /** A local date written in the given format, as Unix seconds; 0 when it does not parse. */
    public static long dateToUnixTimeInt(String date, String format) {
        try {
            // Parses in the default time zone with a new SimpleDateFormat on each call, since
            // sharing one instance across threads is not safe. A format that is not a valid
            // pattern throws IllegalArgumentException instead of giving 0.
            return new SimpleDateFormat(format, Locale.ROOT).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Now moved by the given number of days, in milliseconds. */
    public static long plusDay(int days) {
        return plus(System.currentTimeMillis(), Calendar.DAY_OF_MONTH, days);
    }

    /** The given time in milliseconds moved by whole months, in milliseconds. */
    public static long plusMonth(long millis, int months) {
        return plus(millis, Calendar.MONTH, months);
    }

    /** Now moved by the given number of years, in milliseconds. */
    public static long plusYear(int years) {
        return plus(System.currentTimeMillis(), Calendar.YEAR, years);
    }

    private static long plus(long millis, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar.add carries into larger fields and clamps the day, so one month after 31
        // January gives the last day of February.
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }
}
