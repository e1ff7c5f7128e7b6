package com.haibin.calendarview;

/**
 * Stand-in for the haibin CalendarView library (not served by any registry here): only the range
 * listener that VerticalCalendarView reports to.
 */
public class CalendarView {

    public interface OnCalendarRangeSelectListener {
        /** A day outside the allowed range was tapped. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** The range would pass the allowed range; isOutOfMinRange when it is too short. */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        /** The first tap gives the start (isEnd false), the second the end (isEnd true). */
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }
}
