/*
 * Converts distances held in kilometres into the unit chosen in UnitSetting and supplies the
 * matching label. Every format method reads UnitSetting.getUnit() on each call. When that is
 * imperial it converts to miles through kmToMile at two decimals; otherwise it keeps kilometres.
 * The integer variants truncate only in metric.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.util.Locale;

public class DistanceUnit {

    public static final String METRIC_ZH = "公里";
    public static final String METRIC_EN = "km";
    public static final String IMPER_ZH = "英里";
    public static final String IMPER_EN = "mi";

    /**
     * The label depends on both the global unit and whether the locale's language is Chinese:
     * imperial with Locale.US gives "mi", imperial with Locale.CHINA gives the Chinese mile label.
     */
    public String getUnitText(Locale locale) {
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL ? imperial(isZH(locale)) : metric(isZH(locale));
    }

    /**
     * Metric truncates toward zero, so 5.8 km gives "5"; imperial keeps two decimals, so 10 km
     * gives "6.21". String.format uses the default locale, so the decimal separator may be a
     * comma.
     */
    public String formatKmIntValue(float kmValue){
        float value = kmValue;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            value = kmToMile(kmValue, 2);
        }
        if (UnitSetting.getUnit() == UnitSetting.METRIC) {
            return "" + ((int)value);
        }
        return String.format("%.2f", value);
    }

    public String formatKmValue(float kmValue) {
        float value = kmValue;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            value = kmToMile(kmValue, 2);
        }
        return String.format("%.2f", value);
    }

    public float formatKmFValue(float kmValue) {
        float value = kmValue;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            value = kmToMile(kmValue, 2);
        }
        return value;
    }

    /**
     * Same split as formatKmIntValue but returns a number: in metric 5.8 returns 5.0, while
     * imperial keeps the rounded mile value.
     */
    public float formatKmFIntValue(float kmValue) {
        float value = kmValue;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            value = kmToMile(kmValue, 2);
        }

        if (UnitSetting.getUnit() == UnitSetting.METRIC) {
            return ((int)value);
        }
        return value;
    }

    /**
     * Multiplies, then rounds half up at scale decimals through a BigDecimal built from the
     * float's exact binary value: 10 km gives 6.213712, which becomes 6.21 at scale 2.
     */
    public float kmToMile(float kmValue, int scale){
        float value = 0.6213712F * kmValue;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public float mileToKm(float mileValue, int scale){
        float value = mileValue / 0.6213712F;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private static String metric(boolean iszh){
        return iszh ? METRIC_ZH : METRIC_EN;
    }

    private static String imperial(boolean iszh){
        return iszh ? IMPER_ZH : IMPER_EN;
    }


    public static float scale(float value, int scale){
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * Compares only the language code, so any Chinese locale, traditional ones included, counts as
     * Chinese.
     */
    public static boolean isZH(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
