/*
 * Formats heights for display in centimetres or in feet and inches, picking Chinese or English
 * unit labels from the locale held by Unit. A unit value of 0 means metric and any other value
 * means imperial. calcValue converts and caches the feet and inches that unitText later reads, so
 * unitText shows 0 feet 0 inches until calcValue has run in imperial mode.
 */
package com.velrobex.watch.widgets.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 身高单位转换
 */
public class HeightUnit extends Unit {
    public static String FT_UNIT_ZH ="英尺";
    public static String FT_UNIT_EN ="ft";

    public static String IN_UNIT_ZH ="英寸";
    public static String IN_UNIT_EN ="in";

    public static String CM_UNIT_ZH ="厘米";
    public static String CM_UNIT_EN ="cm";

    private String unitText;

    private float cm;
    private float ft;
    private float in;

    public HeightUnit(){}
    public HeightUnit(Locale locale,int unit) {
        super(locale,unit);
    }

    private String metric(boolean iszh){
        return  iszh?CM_UNIT_ZH:CM_UNIT_EN;
    }
    private String  imperial(boolean iszh,int ft,int in){
        String zh=String.format("%s"+FT_UNIT_ZH + " %s" + IN_UNIT_ZH,""+ft,""+in);
        String en=String.format("%s"+FT_UNIT_EN + " %s" + IN_UNIT_EN,""+ft,""+in);
        return  iszh?zh:en;
    }

    public  String unitText(){
        this.unitText=getUnit()!= 0? imperial(isZh(),(int)ft,(int)in):metric(isZh());
        return  unitText;
    }
    /**
     * Centimetres are truncated, not rounded: 170.6 gives "170cm". In imperial mode, 170 converts
     * to 5 ft 7 in and renders "5ft 7in".
     */
    public  String calcValue(float cm){
        String value=(int)cm+metric(isZh());
        if (getUnit()!=0){
            int[] ftin= HeightUnit.cmToFtInInt(cm);
            this.ft=ftin[0];
            this.in=ftin[1];
            value=imperial(isZh(),(int)ft,(int)in);
        }
        return  value;
    }

    public  static String ftUnitStr(Locale locale){
        if (isCHINESE(locale)){
            return  FT_UNIT_ZH;
        }
        return  FT_UNIT_EN;
    }
    public  static String inUnitStr(Locale locale){
        if (isCHINESE(locale)){
            return  IN_UNIT_ZH;
        }
        return  IN_UNIT_EN;
    }

    public  static String cmUnitStr(Locale locale){
        if (isCHINESE(locale)){
            return  CM_UNIT_ZH;
        }
        return  CM_UNIT_EN;
    }

    /**
     * 英尺和英寸转成厘米
     * @param ft 英尺
     * @param inch 英寸
     * @return
     */
    public static int ftInToCmInt(float ft, float inch) {
        // For 5 ft 7 in: (5 + 7/12) × 30.48 = 170.18, which rounds half up to 170.
        float cmm= (float) ((ft+inch/12)*30.48);
        BigDecimal b = new BigDecimal(cmm);
        int cm = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return cm;
    }

    /**
     * 厘米转成英尺和英寸
     * @param cm 厘米
     * @return
     */
    public static int[] cmToFtInInt(float cm) {
        int foot = (int) (cm / 30.48);
        float inch = (float)((cm/30.48-foot)*12);
        BigDecimal b = new BigDecimal(inch);
        int in = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // Rounding can lift 11.5 or more inches to 12: 182.8 cm is 5 ft 11.97 in, which becomes 6
        // ft 0 in.
        if (in>=12) {
            foot=foot+(int) in/12;
            in= 0;
        }
        return  new int[]{foot,in};
    }

    public static boolean isCHINESE(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
