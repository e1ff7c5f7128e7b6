// Stand-in for com.haibin.calendarview.VerticalCalendarView (the CalendarView library), which can't be had here.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

/** The same month grid as CalendarView; the library scrolls its months vertically. */
public class VerticalCalendarView extends CalendarView {

    public VerticalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
