package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the haibin CalendarView library (not served by any registry here): the months of
 * the allowed range one under another, each a grid of its days; a first tap picks the start of a
 * range, a second the end, and the range is shown highlighted.
 */
public class VerticalCalendarView extends ScrollView {
    private final LinearLayout months;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private Calendar min, max, start, end;
    private CalendarView.OnCalendarRangeSelectListener listener;
    private CalendarView.OnCalendarSelectListener selectListener;
    private final java.util.Map<String, Calendar> schemes = new java.util.HashMap<>();

    public VerticalCalendarView(Context context) {
        this(context, null);
    }

    public VerticalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        months = new LinearLayout(context);
        months.setOrientation(LinearLayout.VERTICAL);
        addView(months);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = new Calendar(minYear, minMonth, minDay);
        max = new Calendar(maxYear, maxMonth, maxDay);
        build();
    }

    public void setOnCalendarRangeSelectListener(CalendarView.OnCalendarRangeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    /** The marks to show, keyed by the day as yyyyMMdd. */
    public void setSchemeDate(java.util.Map<String, Calendar> map) {
        schemes.putAll(map);
        build();
    }

    public void clearSelectRange() {
        start = null;
        end = null;
        build();
    }

    public void scrollToCalendar(int year, int month, int day) {
        TextView view = findViewWithTag(key(new Calendar(year, month, day)));
        if (view != null) {
            post(() -> scrollTo(0, ((android.view.View) view.getParent()).getTop()));
        }
    }

    private static String key(Calendar c) {
        return c.getYear() + "-" + c.getMonth() + "-" + c.getDay();
    }

    /** Picks a day, as a tap on it does. */
    private void selectDay(Calendar day) {
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
        if (listener == null) {
            return;
        }
        if (min != null && (day.getTimeInMillis() < min.getTimeInMillis() || day.getTimeInMillis() > max.getTimeInMillis())) {
            listener.onCalendarSelectOutOfRange(day);
            return;
        }
        if (start == null || end != null || day.getTimeInMillis() < start.getTimeInMillis()) {
            start = day;
            end = null;
            build();
            listener.onCalendarRangeSelect(day, false);
            return;
        }
        end = day;
        build();
        listener.onCalendarRangeSelect(day, true);
    }

    private void build() {
        months.removeAllViews();
        if (min == null) {
            return;
        }
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.clear();
        month.set(min.getYear(), min.getMonth() - 1, 1);
        while (month.getTimeInMillis() <= max.getTimeInMillis()) {
            TextView title = new TextView(getContext());
            title.setText(month.get(java.util.Calendar.YEAR) + "-" + (month.get(java.util.Calendar.MONTH) + 1));
            title.setGravity(Gravity.CENTER);
            months.addView(title);
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(7);
            for (int i = 1; i < month.get(java.util.Calendar.DAY_OF_WEEK); i++) {
                grid.addView(new TextView(getContext()));
            }
            for (int d = 1; d <= month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
                Calendar day = new Calendar(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH) + 1, d);
                TextView cell = new TextView(getContext());
                Calendar mark = schemes.get(day.toString());
                cell.setText(mark == null ? String.valueOf(d) : d + "\n" + mark.getScheme());
                cell.setTag(key(day));
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(12, 12, 12, 12);
                long t = day.getTimeInMillis();
                boolean chosen = start != null && t >= start.getTimeInMillis()
                        && t <= (end != null ? end : start).getTimeInMillis();
                cell.setBackgroundColor(chosen ? Color.parseColor("#2DB86C") : Color.TRANSPARENT);
                cell.setOnClickListener(v -> selectDay(day));
                grid.addView(cell);
            }
            months.addView(grid);
            month.add(java.util.Calendar.MONTH, 1);
        }
    }
}
