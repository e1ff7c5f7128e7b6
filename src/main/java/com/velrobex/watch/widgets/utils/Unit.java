/*
 * Holds the locale and the unit selector shared by unit formatters such as HeightUnit; isZh checks
 * only the locale's language against Chinese.
 */
package com.velrobex.watch.widgets.utils;

import java.util.Locale;

public abstract class Unit {
    private Locale locale;
    private int unit=0;

    public Unit() {
        this.locale=Locale.getDefault();
    }

    public Unit(Locale locale,int unit) {
        // A null locale falls back to the device default.
        this.locale=locale==null?Locale.getDefault():locale;
        this.unit=unit;
    }
    public Unit setLocale(Locale locale) {
        this.locale=locale;
        return  this;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit=unit;
    }
    public boolean isZh(){
        return isCHINESE(locale);
    }
    public static boolean isCHINESE(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
