/*
 * Checks DateTimeUtil's calendar helpers in a fixed zone. setUp saves the JVM default time zone
 * and sets Asia/Shanghai, and tearDown puts the saved zone back, so day and year boundaries fall
 * at known local times and other tests keep their own zone. The seconds helper builds the expected
 * local epoch seconds from a calendar date.
 */
package com.velrobex.watch.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The date rules the home cards, sleep and step charts and the record lists rest on: local day
 * and year boundaries, month lengths and offsets, and durations written as hours and minutes.
 */
public class DateTimeUtilTest {

    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month. clear() drops the current
     * time's fields, milliseconds included, so results are whole seconds in the default zone.
     */
    private static long seconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void dayAndYearFollowTheLocalCalendar() {
        // The last second of the year is the edge for both the day check and the year check: one
        // more second crosses both.
        long lastSecond = seconds(2023, 12, 31, 23, 59, 59);
        assertTrue(DateTimeUtil.isSameDay(seconds(2023, 12, 31, 0, 0, 0), lastSecond));
        assertFalse(DateTimeUtil.isSameDay(lastSecond, lastSecond + 1));
        assertTrue(DateTimeUtil.isSameYuer(seconds(2023, 1, 1, 0, 0, 0), lastSecond));
        assertFalse(DateTimeUtil.isSameYuer(lastSecond, lastSecond + 1));
        // Arguments are milliseconds, later first. Exactly 86400000 ms apart counts as 1 day and
        // one ms less counts as 0, even though that pair falls on different calendar dates, so
        // days are counted from elapsed time.
        assertEquals(1, DateTimeUtil.milliBetweenDay(lastSecond * 1000 + 86400000L, lastSecond * 1000));
        assertEquals(0, DateTimeUtil.milliBetweenDay(lastSecond * 1000 + 86399999L, lastSecond * 1000));
    }

    @Test
    public void monthsHaveTheirLengthsAndOffsetsStayInTheShorterMonth() {
        assertEquals(29, DateTimeUtil.getdaysOfMonth(2024, 2).size());
        assertEquals(28, DateTimeUtil.getdaysOfMonth(2023, 2).size());
        // Index 30 is the 31st entry, so the list holds day numbers starting at 1.
        assertEquals(Integer.valueOf(31), DateTimeUtil.getdaysOfMonth(2024, 12).get(30));
        long endOfMarch = seconds(2024, 3, 31, 10, 0, 0) * 1000;
        // One month back from the 31st of a 31-day month lands on the 29th of a leap February, the
        // shorter month's last day, at the same time of day.
        assertEquals(seconds(2024, 2, 29, 10, 0, 0) * 1000, DateTimeUtil.plusMonth(endOfMarch, -1));
    }

    @Test
    public void datesParseToUnixSecondsAndBadTextToZero() {
        assertEquals(seconds(2024, 3, 1, 0, 0, 0), DateTimeUtil.dateToUnixTimeInt("2024-03-01", "yyyy-MM-dd"));
        // Text that does not fit the pattern is expected to yield 0, not an exception.
        assertEquals(0, DateTimeUtil.dateToUnixTimeInt("01.03.2024", "yyyy-MM-dd"));
    }

    @Test
    public void durationsAreWrittenInHoursAndMinutesPast24() {
        // 425 minutes is 7 h 5 min: hours are not padded, minutes are.
        assertEquals("7:05", DateTimeUtil.minuteToHHMM(425));
        assertEquals("0:45", DateTimeUtil.minuteToHHMM(45));
        // 30 h 5 min stays 30:05, so hours do not wrap at 24.
        assertEquals("30:05", DateTimeUtil.foramtToHHmm((30 * 60 + 5) * 60 * 1000L));
        // The extra 59999 ms is dropped, so minutes are truncated, not rounded.
        assertEquals("07h09m", DateTimeUtil.foramtToHHmm((7 * 60 + 9) * 60 * 1000L + 59999, "%02dh%02dm"));
        // 3723500 ms is 3723 s, or 1 h 2 min 3 s; the half second is dropped.
        assertEquals("01:02:03", DateTimeUtil.formatTime(3723500));
    }
}
