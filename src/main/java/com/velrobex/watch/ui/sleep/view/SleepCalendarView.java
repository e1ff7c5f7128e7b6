/*
 * Vertical calendar widget with a cancel button, used to pick a sleep date. On creation it limits
 * the selectable range to the past year up to now. `setRange` turns Unix seconds into the year,
 * month and day values the calendar library takes, then scrolls to the end date. `setSchemeDate`
 * marks the given days with one fixed scheme color, and the two listener setters pass callbacks
 * straight to the inner views.
 */
package com.velrobex.watch.ui.sleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.velrobex.watch.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepCalendarView extends LinearLayout {
    private VerticalCalendarView calendarView;
    private TextView canceView;

    public SleepCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public SleepCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view first, so the lookups below can find the children.
     */
    private void initView(Context context) {
        inflate(context, R.layout.sleep_calendar_view, this);
        canceView = (TextView) findViewById(R.id.slpcancelv);
        calendarView = (VerticalCalendarView) findViewById(R.id.slpcalendarView);

        // The range runs from the same moment one year back to now. `Calendar` is lenient by
        // default, so on Feb 29 the start rolls to Mar 1 of the previous year.
        Calendar calendar = Calendar.getInstance();
        //初始结束时间
        int end_y = calendar.get(Calendar.YEAR);
        long endTime = calendar.getTimeInMillis() / 1000L;
        calendar.set(Calendar.YEAR, end_y - 1);
        long starttime = calendar.getTimeInMillis() / 1000L;
        setRange(starttime, endTime);
    }

    /**
     * Both arguments are in seconds. `Calendar.MONTH` is zero-based, so 1 is added to get 1–12;
     * for example, index 0 becomes month 1.
     */
    public void setRange(long startunixtime, long endunixtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startunixtime * 1000L);
        int start_y = calendar.get(Calendar.YEAR);
        int start_m = calendar.get(Calendar.MONTH) + 1;
        int start_d = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(endunixtime * 1000L);
        int end_y = calendar.get(Calendar.YEAR);
        int end_m = calendar.get(Calendar.MONTH) + 1;
        int end_d = calendar.get(Calendar.DAY_OF_MONTH);

        calendarView.setRange(start_y, start_m, start_d, end_y, end_m, end_d);
        calendarView.scrollToCalendar(end_y, end_m, end_d);
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        calendarView.setOnCalendarSelectListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        canceView.setOnClickListener(listener);
    }

    /**
     * Entries are keyed by the calendar's `toString`, so two times on the same local day produce
     * one mark. Null entries are skipped. A null or empty list passes an empty map.
     */
    public void setSchemeDate(List<Long> unixdates) {
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (unixdates != null && unixdates.size() > 0) {
            for (int i = 0; i < unixdates.size(); i++) {
                int[] date = parseDate(unixdates.get(i));
                if (date == null) {
                    continue;
                }
                // Every mark uses the same scheme color value.
                com.haibin.calendarview.Calendar itemCalendar = getSchemeCalendar(date[0], date[1], date[2], 227352802);
                map.put(itemCalendar.toString(), itemCalendar);
            }
        }
        calendarView.setSchemeDate(map);
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * Converts seconds to the local year, month (1–12) and day in the default time zone. It
     * returns null only for a null input, and the formatter here is used only for the log line.
     */
    private int[] parseDate(Long unixtime) {
        if (unixtime == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Log.e("parseDate: ", dateFormat.format(new Date(unixtime * 1000L)));
        int[] date = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixtime * 1000L);
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH) + 1;
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return date;
    }
}
