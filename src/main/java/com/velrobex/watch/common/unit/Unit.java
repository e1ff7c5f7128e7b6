/*
 * Abstract base that holds a locale and an integer unit code for subclasses; isZh reports whether
 * the held locale's language is Chinese.
 */
package com.velrobex.watch.common.unit;

import java.util.Locale;

public abstract class Unit {

    private Locale locale  ;
    private int unit = 0;

    public  Unit(){
        locale = Locale.getDefault();
    }

    /**
     * A null locale falls back to the device default here, whereas setLocale stores whatever it is
     * given.
     */
    public Unit(Locale locale, int unit) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.unit = unit;
    }


    /**
     * Returns this so calls can be chained.
     */
    public Unit setLocale(Locale locale){
        this.locale = locale;
        return this;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isZh(){
        return isCHINESE(locale);
    }

    public static boolean isCHINESE(Locale locale){
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

}
