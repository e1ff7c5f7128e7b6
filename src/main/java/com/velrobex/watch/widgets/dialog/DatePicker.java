/*
 * Year-month-day wheel dialog. initView wires three WheelPickers: the year picker uses a numeric
 * range, while the month and day pickers use adapters. clampDateByYear rebuilds those adapters
 * whenever the year or month changes, so the latest allowed month and day are respected. initData
 * computes the range and the starting selection from the setters, which are read only there, so
 * setMinDate, setMaxDate and setSelectDate must be called before the dialog is first shown.
 * Confirm converts the picked fields into epoch seconds for OnDateSelectListener; neither button
 * dismisses the dialog here.
 */
package com.velrobex.watch.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.utils.DatePickerUtil;
import com.velrobex.watch.widgets.wheel.DayAdapter;
import com.velrobex.watch.widgets.wheel.MonthAdapter;
import com.velrobex.watch.widgets.wheel.OnValueChangeListener;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 创建自定义对话框
 */
public class DatePicker extends BasicDialog {

    private TextView mCancelTv, mConfirmTv;
    private WheelPicker mYearPicker, mMonthPicker, mDayPicker;
    private OnDateSelectListener listener;
    private DialogInterface.OnCancelListener cancelListener;
    private MonthAdapter monthAdapter;
    private DayAdapter dayAdapter;
    private Locale locale;
    private String selectDatestr;
    /**
     * All three are epoch seconds, and 0 means unset.
     */
    private long selectDate, startDate, endDate;
    /**
     * maxYear, maxMonth and maxDay bound the range from above; minYear is the only lower bound
     * applied.
     */
    private int maxYear, minYear, maxMonth, maxDay;

    public DatePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        // A result of 0 opts out of BasicDialog's frame; onCreate inflates date_picker itself.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.date_picker, null);
        setContentView(rootView);
        initView(rootView);
    }

    protected void initView(View rootView) {
        FrameLayout centerLayout = (FrameLayout) rootView.findViewById(R.id.center_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
        // The wheel area takes 1/3.5 of the screen height, as in the other pickers.
        layoutParams.height = (int) (getScreenHeight() / 3.5f);
        centerLayout.setLayoutParams(layoutParams);

        mYearPicker = rootView.findViewById(R.id.picker_year);
        mMonthPicker = rootView.findViewById(R.id.picker_month);
        mDayPicker = rootView.findViewById(R.id.picker_day);
        mCancelTv = rootView.findViewById(R.id.picker_cancel);
        mConfirmTv = rootView.findViewById(R.id.picker_confirm);

        // The locale decides both the month names shown and how they are parsed back to numbers.
        locale = getContext().getResources().getConfiguration().locale;
        dayAdapter = new DayAdapter();
        monthAdapter = new MonthAdapter(locale);

        mMonthPicker.setAdapter(monthAdapter, true);
        mDayPicker.setAdapter(dayAdapter, true);

        // Runs after the month and day adapters are attached, because initData sets month and day
        // values and clamps through them.
        initData();
        mYearPicker.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(WheelPicker picker, String oldVal, String newVal, int position) {

                // A year change can move into or out of maxYear, which changes how many months and
                // days are allowed.
                clampDateByYear();
            }
        });
        mMonthPicker.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(WheelPicker picker, String oldVal,
                                      String newVal, int position) {
                // A month change alters the day count and, in the last allowed month, caps the
                // days at maxDay.
                clampDateByYear();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    // Only notifies the listener; the dialog stays open.
                    cancelListener.onCancel(DatePicker.this);
                }
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String year = mYearPicker.getCurrentItem();
                String mname = mMonthPicker.getCurrentItem();
                // The month wheel shows names, so the name is mapped back to its month number and
                // then turned into a string.
                String month = "" + DatePickerUtil.toMonthNumner(mname, 1, locale);
                String day = mDayPicker.getCurrentItem();
                //双保证
                mYearPicker.smoothScrollToValue(year);
                mMonthPicker.smoothScrollToValue(month);
                mDayPicker.smoothScrollToValue(day);
                // Year and day texts are parsed directly, so the day entries must be numeric
                // strings.
                int y = Integer.parseInt(year);
                int m = Integer.parseInt(month);
                int d = Integer.parseInt(day);
                long unixTime = dateToUnixTime(y, m, d);
                if (listener != null) {
                    listener.onSelect(DatePicker.this, year, month, day, unixTime);
                }
            }
        });
    }

    private void initData() {
        int year, month, day;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Default range runs from 100 years before the current year up to today's month and day.
        maxYear = year;
        minYear = year - 100;
        maxMonth = month;
        maxDay = day;
        // A custom range applies only when both bounds are set and the end is after the start; a
        // start of 0 keeps the defaults. Only the start's year is used.
        if (startDate != 0 && (endDate != 0 && endDate > startDate)) {
            int[] maxDate = getYearMonthDay(endDate);
            int[] minDate = getYearMonthDay(startDate);
            maxYear = maxDate[0];
            minYear = minDate[0];
            maxMonth = maxDate[1];
            maxDay = maxDate[2];
        }

        mYearPicker.setMaxValue(maxYear);
        mYearPicker.setMinValue(minYear);

        // A string selection overrides a numeric one only if it is a plain whole number; it is
        // then parsed as epoch seconds.
        if (!TextUtils.isEmpty(selectDatestr)
                && selectDatestr.matches("-?[0-9]+")) {
            selectDate = Long.parseLong(selectDatestr);
        }
        // A selectDate of 0 is turned into the current time inside getYearMonthDay, and the branch
        // below also falls back to today.
        int[] ymd = getYearMonthDay(selectDate);

        int syear = year;
        int smonth = month;
        int sday = day;
        if (selectDate != 0) {
            syear = ymd[0];
            smonth = ymd[1];
            sday = ymd[2];
        }
        mYearPicker.setValue(String.valueOf(syear));
        mMonthPicker.setValue(DatePickerUtil.toMonthName(smonth, 1, locale));
        // Day is zero-padded to two digits, so 7 becomes "07".
        mDayPicker.setValue(String.format("%02d", sday));

        // Trims the month and day lists to the range for the selected year and reselects the
        // current values.
        clampDateByYear();
    }

    /**
     * @param startDate 时间戳，单位：秒
     * @return
     */
    public DatePicker setMinDate(long startDate) {
        // Read only by initData, once when the dialog is created.
        this.startDate = startDate;
        return this;
    }

    /**
     * @param endDate 时间戳，单位：秒
     * @return
     */
    public DatePicker setMaxDate(long endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Same effect as setSelectDatestr; the text wins over setSelectDate(long) only when it is a
     * plain whole number.
     */
    public DatePicker setSelectDate(String selectDate) {
        this.selectDatestr = selectDate;
        return this;
    }

    public DatePicker setSelectDate(long selectDate) {
        this.selectDate = selectDate;
        return this;
    }

    public DatePicker setSelectDatestr(String selectDatestr) {
        this.selectDatestr = selectDatestr;
        return this;
    }

    public void setSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private int[] getYearMonthDay(long unixTime) {
        //时间戳,精确到秒
        long millis = unixTime == 0 ? System.currentTimeMillis() / 1000 : unixTime;
        int[] yearMonthDay = new int[3];
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds: 86400 becomes 86400000 ms, one day after the epoch,
        // read in the default time zone.
        calendar.setTimeInMillis(millis * 1000);
        yearMonthDay[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        yearMonthDay[1] = calendar.get(Calendar.MONTH) + 1;
        yearMonthDay[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return yearMonthDay;

    }

    /**
     * Set month and day count of the month to picker.
     */
    private void clampDateByYear() {
        final String currentYear = mYearPicker.getCurrentItem();
        final String currentMonth = mMonthPicker.getCurrentItem();
        final String currentDay = mDayPicker.getCurrentItem();
        int curYear = Integer.parseInt(currentYear);
        int curMonth = DatePickerUtil.toMonthNumner(currentMonth, 1, locale);

        // Months are capped only in maxYear; with maxMonth 6 that year lists six months, and every
        // other year lists 12.
        int maxmm = curYear == maxYear ? maxMonth : 12;
        monthAdapter.setMaxMonth(maxmm, locale);
        mMonthPicker.setMaxValue(monthAdapter.getMaxIndex());
        mMonthPicker.setMinValue(monthAdapter.getMinIndex());
        // Restores the previous month text so the selection survives the rebuild when that month
        // is still listed.
        mMonthPicker.setValue(currentMonth);

        // The day cap applies only in maxYear and maxMonth together. Elsewhere 32 is passed, which
        // exceeds any month length, so the list is limited only by what getMaxDays returns for
        // that year and month.
        int maxdd = curYear == maxYear && curMonth == maxMonth ? maxDay : 32;
        List<String> datas = DatePickerUtil.getMaxDays(curYear, curMonth, maxdd);
        dayAdapter.setDays(datas);
        mDayPicker.setMaxValue(dayAdapter.getMaxIndex());
        mDayPicker.setMinValue(dayAdapter.getMinIndex());
        mDayPicker.setValue(currentDay);
    }

    private long dateToUnixTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Calendar.getInstance keeps the current hour, minute and second, so the result is the
        // picked date at the current time of day; dividing by 1000 drops the milliseconds.
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * month arrives as a number string, not a name, and unixTime is the value from dateToUnixTime
     * in seconds.
     */
    public interface OnDateSelectListener {
        /**
         * @param dialog
         * @param year
         * @param month
         * @param day
         * @param unixTime //"yyyy-MM-dd"时间戳 单位：秒
         */
        void onSelect(Dialog dialog, String year, String month, String day, long unixTime);
    }
}
