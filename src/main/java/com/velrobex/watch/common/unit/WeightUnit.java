/*
 * Formats weights held in kilograms as kilograms or pounds according to UnitSetting.getUnit(),
 * rounding to one decimal, and supplies the unit label. Static helpers convert between kilograms,
 * pounds and jin, each rounding half up at a caller-given scale through BigDecimal.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.util.Locale;

public class WeightUnit {

    public static final String METRIC_ZH = "Kg";
    public static final String METRIC_EN = "Kg";
    public static final String IMPER_ZH = "磅";
    public static final String IMPER_EN = "lb";

    /**
     * The value is rounded once in formatFWeight and again by "%.1f", which uses the default
     * locale's decimal separator.
     */
    public String formatWeight(float kgValue){
        float value =  formatFWeight(kgValue);
        return String.format("%.1f", value);
    }

    /**
     * Imperial multiplies by 2.204623 before rounding, so 70 kg gives 154.32369, which becomes
     * 154.3. Metric only rounds, so 70.26 becomes 70.3.
     */
    public float formatFWeight(float kgValue){
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL ? kgToLb(kgValue, 1) : scale(kgValue, 1);
    }

    public String getUnitText(Locale locale){
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL ? imperial(isZH(locale)) : metric(isZH(locale));
    }


    /**
     * The same "Kg" label is returned for every locale.
     */
    private  String metric(boolean iszh){
        return METRIC_ZH;
    }

    private  String imperial(boolean iszh){
        return iszh?IMPER_ZH : IMPER_EN;
    }


    //斤转磅
    public static float jinToLb(float jinValue, int scale){
        // Multiplies jin by 1.102311 to get pounds, e.g. 100 jin gives 110.2311, or 110.2 at scale
        // 1.
        float value = 1.102311F * jinValue;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    //公斤转磅
    public static float kgToLb(float kgValue, int scale){
        float value = 2.204623F * kgValue;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    //磅转公斤
    public static float lbTokg(float lbValue, int scale){
        // Division inverts kgToLb, but each direction rounds, so a round trip can drift in the
        // last kept digit.
        float value = lbValue / 2.204623F;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    //磅转斤
    public static float lbtoJin(float lbValue, int scale){
        float value = lbValue / 1.102311F;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float scale(float value, int scale){
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static boolean isZH(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
