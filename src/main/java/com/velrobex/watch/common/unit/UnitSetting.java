/*
 * Keeps the app-wide measurement system and temperature unit in static state backed by a private
 * SharedPreferences file. initUnit must run first: until it has a Context, getters return metric
 * and Celsius, and both setters return without saving. The setters set unitEdit or tempUnitEdit
 * only when the stored choice actually changes. The unitKm, unitKg and unitHt accessors hand out
 * converters that read getUnit() back on each call.
 */
package com.velrobex.watch.common.unit;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

public final class UnitSetting {
    public static final int METRIC = 0; //公制
    public static final int IMPERIAL = 1; //英制

    public static final int TEMP_C = 0; //C
    public static final int TEMP_F = 1; //F

    public static final String unit_c = "°C";
    public static final String unit_f = "℉";

    private static final String UNIT_KEY = "unit_key";
    private static final String TEMP_KEY = "temp_unit";
    private static final String UNIT_NAME = "unit_sp";

    private static boolean unitEdit = false;
    private static boolean tempUnitEdit = false;
    private static WeightUnit weightUnit;
    private static DistanceUnit distanceUnit;
    private static HeightCMUnit heightUnit;
    private static SharedPreferences preferences;
    /**
     * -1 marks "no cached value". getUnit only trusts values above zero, so a cached METRIC (0)
     * still reads preferences.
     */
    private static int currunit = -1;
    private static int tempUnit = -1;

    /**
     * The preferences handle is opened once and kept. Resetting the caches makes the next getUnit
     * and getTempUnit read the stored values.
     */
    public static void initUnit(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(UNIT_NAME, Context.MODE_PRIVATE);
        }
        currunit = -1;
        tempUnit = -1;
    }

    public static void setSwitchUnit(int unit){
        if (preferences == null) {
            return;
        }
        // Compared against the value held before this call, so choosing the current unit again
        // resets the flag to false.
        unitEdit = getUnit() != unit;//不相等时则需更新

        currunit = unit;
        // commit writes synchronously, so the new unit is stored before this returns.
        preferences.edit().putInt(UNIT_KEY, unit).commit();
    }

    /**
     * Returns a fresh DistanceUnit whenever the static field is null. DistanceUnit holds no unit
     * of its own, so any instance follows the current setting.
     */
    public static DistanceUnit unitKm(){
        return distanceUnit == null ? new DistanceUnit() : distanceUnit;
    }

    public static WeightUnit unitKg(){
        return weightUnit == null ? new WeightUnit() : weightUnit;
    }

    public static HeightCMUnit unitHt(){
        return heightUnit == null ? new HeightCMUnit() : heightUnit;
    }


    public static void switchTempUnit(int unit){
        if (preferences == null) {
            return;
        }
        // The tempUnit cache is left untouched here, so later reads of the temperature unit go to
        // preferences.
        tempUnitEdit = getTempUnit() != unit;
        preferences.edit().putInt(TEMP_KEY, unit).commit();
    }


    public static boolean isUnitEdit() {
        return unitEdit;
    }

    public static void setUnitEdit(boolean unitEdit) {
        UnitSetting.unitEdit = unitEdit;
    }

    public static boolean isTempUnitEdit() {
        return tempUnitEdit;
    }

    public static void setTempUnitEdit(boolean tempUnitEdit) {
        UnitSetting.tempUnitEdit = tempUnitEdit;
    }

    public static int getUnit(){
        if(currunit > 0) {
            return currunit;
        }
        return preferences == null ? METRIC : preferences.getInt(UNIT_KEY, METRIC);
    }

    public static int getTempUnit(){
        if(tempUnit > 0) {
            return tempUnit;
        }
        return preferences == null ? TEMP_C : preferences.getInt(TEMP_KEY, TEMP_C);
    }

    /**
     * 当前温度单位的显示文字
     */
    public static String getTempUnitText(){
        return getTempUnit() == UnitSetting.TEMP_F ? unit_f : unit_c;
    }

    /**
     * 传入摄氏度,按当前温度单位格式化
     */
    public static String formatTempValue(float tempc){
        // Celsius is rounded to a whole number, so 36.6 gives "37"; Fahrenheit keeps one decimal.
        return getTempUnit() == UnitSetting.TEMP_F ? tempCToFvalue(tempc) : "" + Math.round(tempc);
    }

    /**
     * 摄氏度转化为华氏度
     */
    private static String tempCToFvalue(float tempc) {
        // 36.6 °C gives 97.88, which rounds half up to 97.9; 20 °C gives 68.0.
        float temp = 1.8F * tempc + 32.0F;
        float t = new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        try {
            String val = String.valueOf(t);
            // A zero fraction is dropped, so 68.0 becomes "68". If the text after the dot is not a
            // plain integer, as in an exponent form like "1.0E10", parsing fails and the float
            // text is returned as is.
            int n = val.indexOf(".");
            String df = val.substring(n + 1);
            int rst = Integer.parseInt(df);
            if (rst == 0) {
                return "" + (int) t;
            }
        } catch (NumberFormatException e) {
            return "" + t;
        }
        return "" + t;
    }
}
