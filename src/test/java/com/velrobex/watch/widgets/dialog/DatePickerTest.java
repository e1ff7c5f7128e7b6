/*
 * Opens DatePicker in a bare AppCompatActivity under the US English locale, selected on 31 January
 * 2024 with a range of 400 days either side, and reads its month and day wheels from the dialog
 * window. Moving the month wheel to "Feb" must clamp the day to 29, the length of February in the
 * leap year 2024. Confirm must then hand the listener the year, the month number and the day as
 * strings.
 */
package com.velrobex.watch.widgets.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Picking a date: the day wheel follows the month's length, and confirm reports the wheels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DatePickerTest {

    @Test
    public void dayFollowsTheMonthAndConfirmReportsTheWheels() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar jan31 = Calendar.getInstance();
        jan31.set(2024, Calendar.JANUARY, 31);
        final String[] picked = new String[3];
        DatePicker picker = new DatePicker(activity);
        // Bounds and selection are in Unix seconds; 86400 s times 400 puts each bound more than a
        // year from the selection, so neither bound limits January or February 2024.
        picker.setMinDate(jan31.getTimeInMillis() / 1000 - 86400L * 400).setMaxDate(jan31.getTimeInMillis() / 1000 + 86400L * 400);
        picker.setSelectDate(jan31.getTimeInMillis() / 1000);
        picker.setSelectListener((dialog, year, month, day, unixTime) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        });
        picker.show();
        View root = picker.getWindow().getDecorView();
        WheelPicker monthWheel = root.findViewById(R.id.picker_month);
        WheelPicker dayWheel = root.findViewById(R.id.picker_day);
        assertEquals("31", dayWheel.getCurrentItem());

        // "Feb" matches the month wheel's text under the en-rUS qualifier.
        monthWheel.setValue("Feb");
        assertEquals("29", dayWheel.getCurrentItem());

        root.findViewById(R.id.picker_confirm).performClick();
        // The month comes back as "2", a 1-based number rather than the wheel's text.
        assertArrayEquals(new String[]{"2024", "2", "29"}, picked);
    }
}
