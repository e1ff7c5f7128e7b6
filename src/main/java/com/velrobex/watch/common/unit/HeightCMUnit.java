/*
 * Converts heights held in centimetres into either whole centimetres or feet plus inches,
 * following the global unit in UnitSetting, and builds localized labels. formatHeightStrValue and
 * formatHeight both rely on cmToFtInInt for the split, while ftInToCmInt goes back from feet and
 * inches to rounded centimetres.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.util.Locale;

public class HeightCMUnit {
    public static String FT_UNIT_ZH = "英尺";
    public static String FT_UNIT_EN = "ft";

    public static String IN_UNIT_ZH = "英寸";
    public static String IN_UNIT_EN = "in";

    public static String CM_UNIT_ZH = "厘米";
    public static String CM_UNIT_EN = "cm";

    private String unitText;
    private float cm;
    private float ft;
    private float in;

    /**
     * In metric the English "cm" label is returned whatever the locale; only the imperial feet
     * label is localized.
     */
    public String getUnitText(Locale locale){
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            return isZH(locale) ? FT_UNIT_ZH : FT_UNIT_EN;
        }
        return CM_UNIT_EN;
    }

    /**
     * Imperial output joins feet and inches with a dot, so 180 cm becomes "5.11", meaning 5 ft 11
     * in rather than a decimal; metric truncates, so 170.9 gives "170".
     */
    public String formatHeightStrValue(float cmHeight){
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            int[] ftin = cmToFtInInt(cmHeight);
            return ftin[0] + "." + ftin[1];
        }
        return String.valueOf((int)cmHeight);
    }

    public  String formatHeight(float cm, Locale locale) {
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            int[] ft = cmToFtInInt(cm);
            return imperial(isZH(locale), ft[0], ft[1]);
        }

        return (int) cm + (metric(isZH(locale)));
    }

    /**
     * Rounds half up to whole centimetres: 5 ft 11 in is (5 + 11/12) * 30.48 = 180.34, giving 180.
     */
    public int ftInToCmInt(float ftValue, float inValue) {
        float cmm = (float) ((ftValue + inValue / 12) * 30.48);
        int cm = new BigDecimal(cmm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return cm;
    }

    /**
     * @return int[0] = ft; int[1] = in;
     */
    public int[] cmToFtInInt(float cm) {
        // Whole feet are truncated and the remainder becomes inches rounded half up: 180 cm is
        // 5.905 ft, so 5 ft and 10.87 in, rounded to 11.
        int iftValue = (int) (cm / 30.48);
        float inValue = (float) ((cm / 30.48 - iftValue) * 12);
        int iinValue = new BigDecimal(inValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        // Rounding can reach 12 inches: 182.8 cm gives 5 ft and 11.97 in, which rounds to 12, and
        // this step carries it into 6 ft 0 in.
        if (iinValue >= 12) {
            iftValue = iftValue + iinValue / 12;
            iinValue = 0;
        }
        return new int[] {iftValue, iinValue};
    }

    private String metric(boolean iszh) {
        return iszh ? CM_UNIT_ZH : CM_UNIT_EN;
    }

    private String imperial(boolean iszh, int ft, int in) {
        String tft_cn = FT_UNIT_ZH;
        String tin_cn = IN_UNIT_ZH;
        String tft_en = FT_UNIT_EN;
        String tin_en = IN_UNIT_EN;

        // Builds e.g. "5ft 11in" in English, with a space only between the feet part and the
        // inches part.
        String zh = String.format("%s" + tft_cn + " %s" + tin_cn, "" + ft, "" + in);
        String en = String.format("%s" + tft_en + " %s" + tin_en, "" + ft, "" + in);
        return iszh ? zh : en;
    }

    public static boolean isZH(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
