// Stand-in for com.haibin.calendarview.CalendarView (the CalendarView library), which can't be had here.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain month grid: one row of seven days (Sunday first) a week, a day's mark (scheme text on
 * its colour) under its number. A tap selects a day within the range and reports it, or, with a
 * range listener, picks the start and then the end of a range. The year list replaces the grid
 * while it is shown.
 */
public class CalendarView extends LinearLayout {
    private final Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected, min, max, rangeStart;
    private final Calendar today = Calendar.of(java.util.Calendar.getInstance());
    private int shownYear, shownMonth;
    private boolean yearLayoutVisible;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        min = day(1971, 1, 1);
        max = day(2099, 12, 31);
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        draw();
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }
    public void setOnYearChangeListener(OnYearChangeListener l) { yearChangeListener = l; }
    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener l) { rangeListener = l; }
    /**
     * The argument is ignored here; in the library it sets whether the year view can be swiped.
     */
    public void setYearViewScrollable(boolean scrollable) { }
    public void setLastMonthViewSelectDay() { }
    public int getCurYear() { return today.getYear(); }
    public int getCurMonth() { return today.getMonth(); }
    public int getCurDay() { return today.getDay(); }
    public Calendar getSelectedCalendar() { return selected; }
    public Calendar getMinRangeCalendar() { return min; }
    public Calendar getMaxRangeCalendar() { return max; }
    public boolean isYearSelectLayoutVisible() { return yearLayoutVisible; }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = day(minYear, minMonth, minDay);
        max = day(maxYear, maxMonth, maxDay);
        if (selected.key() > max.key()) selected = max;
        if (selected.key() < min.key()) selected = min;
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        draw();
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.putAll(map);
        draw();
    }

    public void clearSchemeDate() {
        schemes.clear();
        draw();
    }

    public void clearSelectRange() {
        rangeStart = null;
        draw();
    }

    /**
     * smooth is ignored here and in scrollToPre and scrollToNext, which jump straight to the
     * month; the library animates the scroll when smooth is true.
     */
    public void scrollToCurrent(boolean smooth) {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    public void scrollToPre(boolean smooth) { moveMonth(-1); }

    public void scrollToNext(boolean smooth) { moveMonth(1); }

    /** Shows another month and selects the same day in it (the last day of a shorter month). */
    private void moveMonth(int by) {
        java.util.Calendar c = day(shownYear, shownMonth, 1).toJava();
        c.add(java.util.Calendar.MONTH, by);
        int d = Math.min(selected.getDay(), c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        scrollToCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, d);
    }

    public void scrollToCalendar(int year, int month, int d) {
        Calendar c = day(year, month, d);
        if (c.key() > max.key()) c = max;
        if (c.key() < min.key()) c = min;
        int oldYear = shownYear;
        shownYear = c.getYear();
        shownMonth = c.getMonth();
        select(c, false);
        if (oldYear != shownYear && yearChangeListener != null) yearChangeListener.onYearChange(shownYear);
    }

    /**
     * The year is ignored here, and the list always runs from the max year down; the library opens
     * the year view at the given year.
     */
    public void showYearSelectLayout(int year) {
        yearLayoutVisible = true;
        draw();
    }

    public void closeYearSelectLayout() {
        yearLayoutVisible = false;
        draw();
    }

    private void select(Calendar c, boolean isClick) {
        if (c.key() > max.key() || c.key() < min.key()) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            if (rangeListener != null) rangeListener.onCalendarSelectOutOfRange(c);
            return;
        }
        // Range picking starts whenever a range listener is set; the library picks ranges only
        // after setSelectRangeMode.
        if (isClick && rangeListener != null) {
            if (rangeStart == null || c.key() < rangeStart.key()) {
                rangeStart = c;
                rangeListener.onCalendarRangeSelect(c, false);
            } else {
                rangeListener.onCalendarRangeSelect(c, true);
                rangeStart = null;
            }
        }
        selected = c;
        draw();
        if (selectListener != null) selectListener.onCalendarSelect(c, isClick);
    }

    private void draw() {
        removeAllViews();
        if (yearLayoutVisible) {
            for (int y = max.getYear(); y >= min.getYear(); y--) {
                final int year = y;
                TextView t = cell(String.valueOf(y), y == shownYear ? 0xFF3AB8EE : 0);
                t.setOnClickListener(v -> {
                    yearLayoutVisible = false;
                    scrollToCalendar(year, shownMonth, selected.getDay());
                });
                addView(t);
            }
            return;
        }
        java.util.Calendar c = day(shownYear, shownMonth, 1).toJava();
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < (lead + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            int d = i - lead + 1;
            TextView t;
            if (d < 1 || d > days) {
                t = cell("", 0);
            } else {
                Calendar cal = day(shownYear, shownMonth, d);
                Calendar mark = schemes.get(cal.toString());
                boolean inRange = cal.key() >= min.key() && cal.key() <= max.key();
                t = cell(mark == null ? String.valueOf(d) : d + "\n" + mark.getScheme(),
                        cal.key() == selected.key() ? 0xFF3AB8EE : mark == null ? 0 : mark.getSchemeColor() | 0xFF000000);
                t.setTextColor(!inRange ? Color.LTGRAY : cal.key() == selected.key() || mark != null ? Color.WHITE : Color.DKGRAY);
                t.setOnClickListener(v -> select(cal, true));
            }
            row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView cell(String text, int background) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 8, 0, 8);
        t.setBackgroundColor(background);
        return t;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }
}
