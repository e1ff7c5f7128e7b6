/*
 * Four small checks on what the health screens rely on: BmiLevel's boundaries, WeightView's unit
 * conversion, DataValueView's week-day labels and DataChart's heart tooltip. Weights go in and
 * come out in jin, and only the ruler shows kg or lb, as UnitSetting chooses. UnitSetting is
 * switched back to metric at the end. The label test starts the shared BackendServer and the SDK
 * before building its view, and its days come from day(wk), stamped with the current time.
 */
package com.velrobex.watchapp.healthuikit;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.healthuikit.api.BmiLevel;
import com.velrobex.watchapp.healthuikit.data.DataChart;
import com.velrobex.watchapp.healthuikit.data.DataValueView;
import com.velrobex.watchapp.healthuikit.wigets.weight.WeightRulerView;
import com.velrobex.watchapp.healthuikit.wigets.weight.WeightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** The rules the health screens rest on: BMI levels, weight units, the week-day labels, the heart hours' tooltip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HealthRulesTest {

    @Test
    public void bmiLevelsLeaveNoGapBetweenThem() {
        // Each pair straddles a boundary, so levels run 0 below 18.5, 1 up to just under 24, 2 up
        // to just under 28, and 3 from 28, with no value falling between two levels.
        assertEquals(0, BmiLevel.getLevel(18.4f));
        assertEquals(1, BmiLevel.getLevel(18.5f));
        assertEquals(1, BmiLevel.getLevel(23.95f));
        assertEquals(2, BmiLevel.getLevel(24f));
        assertEquals(2, BmiLevel.getLevel(27.95f));
        assertEquals(3, BmiLevel.getLevel(28f));
    }

    @Test
    public void weightsTravelInJinAndTheRulerShowsTheChosenUnit() {
        UnitSetting.initUnit(RuntimeEnvironment.getApplication());
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeightView kg = new WeightView(a);
        kg.setWeightValue(140);
        // 140 jin shows as 70 kg on the ruler, half the value.
        assertEquals(70f, ((WeightRulerView) kg.findViewById(R.id.rulerview)).getValue(), 0.01f);
        assertEquals(140f, kg.getWeightValue(), 0.01f);

        UnitSetting.setSwitchUnit(UnitSetting.IMPERIAL);
        WeightView lb = new WeightView(a);
        lb.setWeightValue(140);
        // 70 kg is about 154.3 lb; the value read back is still 140, so the unit changes only what
        // the ruler shows.
        assertEquals(154.3f, ((WeightRulerView) lb.findViewById(R.id.rulerview)).getValue(), 0.01f);
        assertEquals(140f, lb.getWeightValue(), 0.01f);
        // Restores metric so that no later test starts in imperial.
        UnitSetting.setSwitchUnit(UnitSetting.METRIC);
    }

    @Test
    public void aDayIsLabelledByItsWeekDayAndAMissingOneByDashes() throws Exception {
        BackendServer.shared();
        NineSDK.init(RuntimeEnvironment.getApplication(), true);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataValueView view = new DataValueView(a);
        a.setContentView(view);
        view.initUI(2);
        // Both days carry the current time and differ only in wk; the first in the list is the
        // chosen one.
        view.onSuccess(Arrays.asList(day(7), day(0)));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = texts(view);
        assertTrue(shown.toString(), shown.contains("· Sun") && shown.contains("--")); // the first day is the one chosen
    }

    @Test
    public void theHeartHoursTooltipNamesTheHourRange() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The formatter is taken from the returned options' tooltip; String.valueOf makes the
        // failure message print "null" when it is absent.
        String formatter = new DataChart(a).showHeartChart("Heart rate", "bpm", null).tooltip.formatter;
        // The unit must appear quoted and followed by a line break tag, as a literal inside the
        // formatter's script.
        assertTrue(String.valueOf(formatter), formatter != null && formatter.contains("'bpm<br/>'"));
    }

    /**
     * Sets wk as given and days to the current Unix seconds as text.
     */
    private static DataDayValue day(int wk) {
        DataDayValue day = new DataDayValue();
        day.setWk(wk);
        day.setDays(String.valueOf(System.currentTimeMillis() / 1000));
        return day;
    }
}
