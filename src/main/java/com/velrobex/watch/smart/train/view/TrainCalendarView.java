/*
 * A date-range picker that reports ranges as epoch seconds through OnSelectDateCallback. The
 * vertical calendar is limited to a range from one year back to today. Three preset buttons report
 * the last 30 days, 90 days or one year, ending now. A manual pick takes two taps: the first
 * stores the start and clears the presets, and the second reports the start with the end of the
 * tapped day. Confirm clears both kinds of selection and reports 0, 0.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;

public class TrainCalendarView extends LinearLayout implements CalendarView.OnCalendarRangeSelectListener {

    private VerticalCalendarView mCalendarView;

    private RadioGroup rangGroup;
    private RadioButton rangItem1, rangItem2, rangItem3;
    private TextView confirmView;
    private TextView cancelView;
    /**
     * Kept in seconds. start holds the first manual tap until the end tap arrives. The presets use
     * locals and leave these fields untouched.
     */
    private long start = 0, end = 0;

    public TrainCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public TrainCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.train_calend_view, this);

        mCalendarView = findViewById(R.id.calendarView);
        cancelView = findViewById(R.id.cancelv);
        confirmView = findViewById(R.id.confirmv);


        rangGroup = findViewById(R.id.rang_group);
        rangItem1 = findViewById(R.id.rang_item1);
        rangItem2 = findViewById(R.id.rang_item2);
        rangItem3 = findViewById(R.id.rang_item3);


        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int day = mCalendarView.getCurDay();
        // Taps outside this window go to the out-of-range callbacks below, which do nothing.
        mCalendarView.setRange(year - 1, month, day, year, month, day);
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());


        // Unchecks all presets and clears the calendar range, then reports the pair 0, 0.
        confirmView.setOnClickListener(v -> {

            rangItem1.setChecked(false);
            rangItem2.setChecked(false);
            rangItem3.setChecked(false);

            mCalendarView.clearSelectRange();
            if (null != onSelectDateCallback) {
                onSelectDateCallback.onSelectDate(0, 0);
            }
        });


        mCalendarView.setOnCalendarRangeSelectListener(this);


        // Clears any manual calendar range, so only the preset stays selected.
        rangItem1.setOnClickListener(v -> {

            mCalendarView.clearSelectRange();
            // Divided by 1000 to match end, which is in seconds taken from
            // System.currentTimeMillis().
            long start = DateTimeUtil.plusDay(-30) / 1000;
            long end = System.currentTimeMillis() / 1000;
            if (null != onSelectDateCallback) {
                onSelectDateCallback.onSelectDate(start, end);
            }

        });
        rangItem2.setOnClickListener(v -> {

            mCalendarView.clearSelectRange();
            long start = DateTimeUtil.plusDay(-90) / 1000;
            long end = System.currentTimeMillis() / 1000;
            if (null != onSelectDateCallback) {
                onSelectDateCallback.onSelectDate(start, end);
            }

        });
        rangItem3.setOnClickListener(v -> {

            mCalendarView.clearSelectRange();
            long start = DateTimeUtil.plusYear(-1) / 1000;
            long end = System.currentTimeMillis() / 1000;
            if (null != onSelectDateCallback) {
                onSelectDateCallback.onSelectDate(start, end);
            }


        });


    }


    /**
     * Taps outside the allowed range are ignored.
     */
    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {


    }


    public void setOnCancelListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }


    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {

        // The first tap of a range only stores start and unchecks the presets. Nothing is reported
        // until the end tap.
        if (!isEnd) {

            rangItem1.setChecked(false);
            rangItem2.setChecked(false);
            rangItem3.setChecked(false);

            start = calendar.getTimeInMillis() / 1000;

            return;
        }

        // 86399 is 24*3600 - 1 seconds. An end-day value of T seconds becomes T + 86399, one
        // second before T plus a full day.
        if (isEnd) {
            // the whole end day is in the range: up to its last second
            end = calendar.getTimeInMillis() / 1000 + 86399;
            if (null != onSelectDateCallback) {
                onSelectDateCallback.onSelectDate(start, end);
            }


        }
    }


    private OnSelectDateCallback onSelectDateCallback;

    public void setOnSelectDateCallback(OnSelectDateCallback onSelectDateCallback) {
        this.onSelectDateCallback = onSelectDateCallback;
    }

    public interface OnSelectDateCallback {
        void onSelectDate(long start, long end);
    }
}
