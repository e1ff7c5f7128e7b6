/*
 * Lets the user pick an hour from 0 to 23 and a minute from 0 to 59, starting from the values
 * passed in, and returns them when confirm is tapped. Leaving by back sets no result.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;

/**
 * Picks the daily reminder's hour and minute (extras title, hour, minute; an hour of -1 is unset)
 * and returns them with result code RESULT_HHMM.
 */
public class HHMinuteActivity extends ToolBarActivity {
    /**
     * The caller tells this result apart from the interval picker's result code.
     */
    public static final int RESULT_HHMM = 0xd1;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_hh_minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getIntent().getStringExtra("title"));
        // An unset hour of -1 shows as 0, because picker raises negative values to 0.
        NumberPicker hourPicker = picker(R.id.hour_picker, 23, getIntent().getIntExtra("hour", -1));
        NumberPicker minutePicker = picker(R.id.minute_picker, 59, getIntent().getIntExtra("minute", 0));
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // Returns the plain picker values with the same extra names it read.
            setResult(RESULT_HHMM, new Intent().putExtra("hour", hourPicker.getValue()).putExtra("minute", minutePicker.getValue()));
            finish();
        });
    }

    private NumberPicker picker(int id, int max, int value) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Values above max are not lowered here, so only negative values are corrected.
        picker.setValue(Math.max(0, value));
        return picker;
    }
}
