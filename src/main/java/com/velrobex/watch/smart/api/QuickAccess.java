/*
 * Lists the shortcut choices, codes 0 to 8, each with a Chinese and an English label, and finds a
 * constant by its code. The setters change the shared enum constant itself, so a changed code also
 * changes what match returns for every caller.
 */
package com.velrobex.watch.smart.api;

public enum QuickAccess {
    /**
     * Codes follow declaration order from 0, but match compares getCode values, not ordinals, so
     * reordering constants keeps lookups intact.
     */
    NONE(0, "未设置", "None"),
    SPORT(1, "运动", "Sport"),
    HERAT(2, "心率", "Heart"),
    BLOOD(3, "血氧监测", "Blood"),
    TRIAN(4, "训练", "Trian"),
    COMPASS(5, "指南针", "Compass"),
    WEATHER(6, "天气", "Weather"),
    MUSIC(7, "音乐", "Music"),
    TELEPONE(8, "电话", "Telephone");

    QuickAccess(int code, String lable_zh, String lable_en) {
        this.code = code;
        this.lable_zh = lable_zh;
        this.lable_en = lable_en;
    }

    private int code;
    private String lable_zh;
    private String lable_en;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLable_zh() {
        return lable_zh;
    }

    public void setLable_zh(String lable_zh) {
        this.lable_zh = lable_zh;
    }

    public String getLable_en() {
        return lable_en;
    }

    public void setLable_en(String lable_en) {
        this.lable_en = lable_en;
    }

    /**
     * Returns the constant with the code. Unknown codes give NONE.
     */
    public static QuickAccess match(int code) {
        QuickAccess quickAccess = NONE;
        QuickAccess[] qs = values();
        for (int i = 0; i < qs.length; i++) {
            if (qs[i].getCode() == code) {
                quickAccess = qs[i];
                break;
            }
        }
        return quickAccess;
    }
}
