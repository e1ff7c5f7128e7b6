/*
 * Shows three pickers: start hour, end hour and a reminder interval from a fixed list. Incoming
 * times are in epoch ms, and an unset start uses a default hour. On confirm the chosen hours
 * become epoch ms for today, and the interval is returned in minutes.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;

import java.util.Calendar;

/**
 * Picks the interval reminder: start and end hour and the interval (extras title, start, end in
 * epoch ms, start -1 unset, interval in minutes); returns start and end as today's times in epoch
 * ms and the interval with result code RESULT_INTERVAL.
 */
public class IntervalActivity extends ToolBarActivity {
    public static final int RESULT_INTERVAL = 0xd2;
    /**
     * The interval picker shows these labels by index; the index is mapped back to minutes on
     * confirm.
     */
    private static final int[] INTERVALS = {30, 60, 120, 180};

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_interval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getIntent().getStringExtra("title"));
        // A missing or negative start shows 8, and a missing or negative end shows 22.
        NumberPicker startPicker = hourPicker(R.id.start_picker, getIntent().getLongExtra("start", -1), 8);
        NumberPicker endPicker = hourPicker(R.id.end_picker, getIntent().getLongExtra("end", -1), 22);
        NumberPicker intervalPicker = findViewById(R.id.interval_picker);
        String[] labels = new String[INTERVALS.length];
        // Starts at index 1, which is 60 minutes, so an interval not in the list shows as 60.
        int index = 1;
        for (int i = 0; i < INTERVALS.length; i++) {
            labels[i] = String.valueOf(INTERVALS[i]);
            // A match sets the shown index; for example, 120 gives index 2.
            if (INTERVALS[i] == getIntent().getIntExtra("interval", 60)) index = i;
        }
        intervalPicker.setMinValue(0);
        intervalPicker.setMaxValue(INTERVALS.length - 1);
        intervalPicker.setDisplayedValues(labels);
        intervalPicker.setValue(index);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            setResult(RESULT_INTERVAL, new Intent()
                    .putExtra("start", todayAt(startPicker.getValue()))
                    .putExtra("end", todayAt(endPicker.getValue()))
                    .putExtra("interval", INTERVALS[intervalPicker.getValue()]));
            finish();
        });
    }

    private NumberPicker hourPicker(int id, long time, int defHour) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(23);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Only the hour of the stored time is used; its minutes are dropped.
        picker.setValue(time < 0 ? defHour : calendar.get(Calendar.HOUR_OF_DAY));
        return picker;
    }

    /**
     * Builds today's local time at the given hour with minutes, seconds and milliseconds at 0; for
     * example, 8 gives today at 08:00:00.000.
     */
    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
