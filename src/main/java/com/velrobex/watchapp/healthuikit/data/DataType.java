/*
 * Integer codes for kinds of health data; among the methods shown here only showDayDatas reads
 * one, checking DISTANCE before plotting.
 */
package com.velrobex.watchapp.healthuikit.data;

public class DataType {
    public static final int STEP = 0;
    public static final int DISTANCE = 1;
    public static final int CAL = 2;
    public static final int STAN = 3;
    public static final int BUR = 4;
    public static final int HEART = 5;
    public static final int OXY = 6;
}
