/*
 * Keeps the route path strings for the health screens as public constants in one final class with
 * no state or methods, so callers refer to a constant instead of repeating the literal. Every
 * value begins with /health/.
 */
package com.velrobex.watchapp.healthuikit;

public final class UIPath {

    public static final String DATA_CHART = "/health/DataChartActivity";

    public static final String WATRE_PATH = "/health/DrinkWaterActivity";

    public static final String WATRE_ACHIE = "/health/WaterAchieActivity";

    public static final String WATER_SETTING = "/health/WaterSettingActivity";

    public static final String WATER_INTERVAL = "/health/IntervalActivity";

    public static final String WATER_SETHHMM = "/health/HHMinuteActivity";

    public static final String OXY_DATA = "/health/OxyDataActivity";

    public static final String HEART_DATA = "/health/HeartDataActivity";

    public static final String WEIGHT_PATH = "/health/weightactivity";

    public static final String WEIGHT_HISTORY = "/health/WeightHistoryActivity";

    public static final String WEIGHT_DAY = "/health/WeightDayActivity";
}
