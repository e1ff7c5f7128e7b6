/*
 * Callbacks for showing and hiding a sleep calendar sheet and for registering a date-selection
 * listener.
 */
package com.velrobex.watch.ui.sleep.view;

import com.haibin.calendarview.CalendarView;

public interface OnSleepCaleandarCallBack {
    int showSheetView();//显示日历
    int hidSheetView();//隐藏日历
    void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener);
}
