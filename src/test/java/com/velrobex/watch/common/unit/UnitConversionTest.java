/*
 * Exercises UnitSetting's process-wide unit state. setUp initialises it from the application and
 * resets distance to metric and temperature to Celsius, because the state outlives a single test.
 * Each test first checks the metric form, then switches to imperial or Fahrenheit and checks the
 * converted and formatted values.
 */
package com.velrobex.watch.common.unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The unit setting as the screens use it: the stored choice switches distance, weight, height and
 * temperature between metric and imperial, with the roundings each one keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Before
    public void setUp() {
        UnitSetting.initUnit(RuntimeEnvironment.getApplication());
        UnitSetting.setSwitchUnit(UnitSetting.METRIC);
        UnitSetting.switchTempUnit(UnitSetting.TEMP_C);
    }

    @Test
    public void distanceTruncatesKilometresAndRoundsMiles() {
        // 9.99 km is expected as "9": kilometres are cut, not rounded.
        assertEquals("9", UnitSetting.unitKm().formatKmIntValue(9.99f));
        assertEquals("km", UnitSetting.unitKm().getUnitText(Locale.US));
        UnitSetting.setSwitchUnit(UnitSetting.IMPERIAL);
        // Switching to imperial is expected to mark the unit as edited.
        assertTrue(UnitSetting.isUnitEdit());
        // 10 km is 6.2137 mi, shown to two places as 6.21.
        assertEquals("6.21", UnitSetting.unitKm().formatKmIntValue(10f));
        assertEquals("英里", UnitSetting.unitKm().getUnitText(Locale.SIMPLIFIED_CHINESE));
        // Going back, 6.21 mi kept to one decimal gives exactly 10.0 km, so the round trip lands
        // on the starting value.
        assertEquals(10f, UnitSetting.unitKm().mileToKm(6.21f, 1), 0f);
    }

    @Test
    public void weightKeepsOneDecimalInBothSystems() {
        // 69.96 kg rounds to one decimal as 70.0. In imperial, 70 kg is 154.32 lb, shown as 154.3.
        assertEquals("70.0", UnitSetting.unitKg().formatWeight(69.96f));
        UnitSetting.setSwitchUnit(UnitSetting.IMPERIAL);
        assertEquals("154.3", UnitSetting.unitKg().formatWeight(70f));
        assertEquals(70f, WeightUnit.lbTokg(154.3f, 1), 0f);
        assertEquals("lb", UnitSetting.unitKg().getUnitText(Locale.US));
    }

    @Test
    public void heightSplitsIntoFeetAndInchesWithTheCarry() {
        HeightCMUnit height = UnitSetting.unitHt();
        assertEquals("175cm", height.formatHeight(175.9f, Locale.US));
        UnitSetting.setSwitchUnit(UnitSetting.IMPERIAL);
        // 180 cm is 70.87 in, rounded to 71 in, which is 5 ft 11 in.
        assertArrayEquals(new int[]{5, 11}, height.cmToFtInInt(180f));
        // 182.8 cm rounds to 12 in, which carries into a whole foot
        assertArrayEquals(new int[]{6, 0}, height.cmToFtInInt(182.8f));
        // 5 ft 11 in is 71 in, or 180.34 cm, expected as the whole number 180.
        assertEquals(180, height.ftInToCmInt(5, 11));
        assertEquals("5ft 11in", height.formatHeight(180f, Locale.US));
    }

    @Test
    public void temperatureIsWholeCelsiusOrFahrenheitToOneDecimal() {
        // 36.6 °C shown whole rounds to 37. In Fahrenheit, 36.6 × 1.8 + 32 = 97.88, shown as 97.9,
        // while 100 °C gives exactly 212 with no decimal.
        assertEquals("37", UnitSetting.formatTempValue(36.6f));
        assertEquals("°C", UnitSetting.getTempUnitText());
        UnitSetting.switchTempUnit(UnitSetting.TEMP_F);
        assertTrue(UnitSetting.isTempUnitEdit());
        assertEquals("97.9", UnitSetting.formatTempValue(36.6f));
        assertEquals("212", UnitSetting.formatTempValue(100f));
        assertEquals("℉", UnitSetting.getTempUnitText());
        // After the edited flag is cleared, choosing Fahrenheit again (the unit already in force)
        // is expected to leave the flag false.
        UnitSetting.setTempUnitEdit(false);
        UnitSetting.switchTempUnit(UnitSetting.TEMP_F);
        assertFalse(UnitSetting.isTempUnitEdit());
    }
}
