/*
 * Adds the "health" group's eleven routes to the map ARouter passes in. Each key is a path callers
 * navigate to, and each value is the RouteMeta naming the activity that opens for it. Every entry
 * is an activity route with no declared parameter types and the same -1, Integer.MIN_VALUE pair,
 * so the entries differ only in key, class and lowercased path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velrobex.watchapp.healthuikit.data.DataChartActivity;
import com.velrobex.watchapp.healthuikit.data.HeartDataActivity;
import com.velrobex.watchapp.healthuikit.data.OxyDataActivity;
import com.velrobex.watchapp.healthuikit.water.DrinkWaterActivity;
import com.velrobex.watchapp.healthuikit.water.WaterAchieActivity;
import com.velrobex.watchapp.healthuikit.water.WaterSettingActivity;
import com.velrobex.watchapp.healthuikit.water.remind.HHMinuteActivity;
import com.velrobex.watchapp.healthuikit.water.remind.IntervalActivity;
import com.velrobex.watchapp.healthuikit.weight.WeightActivity;
import com.velrobex.watchapp.healthuikit.weight.WeightDayActivity;
import com.velrobex.watchapp.healthuikit.weight.WeightHistoryActivity;

import java.util.Map;

/**
 * The route group "health", written as ARouter's compiler writes one: each path to the class that
 * serves it. */
public class ARouter$$Group$$health implements IRouteGroup {
  /**
   * Only fills the given map. Map.put replaces any entry already under the same key, so a repeated
   * key would leave only the later class reachable.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's case while the third argument is the lowercased path. A
    // caller must pass "/health/DataChartActivity", while the meta records
    // "/health/datachartactivity".
    atlas.put("/health/DataChartActivity", RouteMeta.build(RouteType.ACTIVITY, DataChartActivity.class, "/health/datachartactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/DrinkWaterActivity", RouteMeta.build(RouteType.ACTIVITY, DrinkWaterActivity.class, "/health/drinkwateractivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/WaterAchieActivity", RouteMeta.build(RouteType.ACTIVITY, WaterAchieActivity.class, "/health/waterachieactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/WaterSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WaterSettingActivity.class, "/health/watersettingactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/IntervalActivity", RouteMeta.build(RouteType.ACTIVITY, IntervalActivity.class, "/health/intervalactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/HHMinuteActivity", RouteMeta.build(RouteType.ACTIVITY, HHMinuteActivity.class, "/health/hhminuteactivity", "health", null, -1, Integer.MIN_VALUE));
    // The oxygen and heart screens come from the same data package as DataChartActivity and follow
    // the same mixed-case key pattern.
    atlas.put("/health/OxyDataActivity", RouteMeta.build(RouteType.ACTIVITY, OxyDataActivity.class, "/health/oxydataactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/HeartDataActivity", RouteMeta.build(RouteType.ACTIVITY, HeartDataActivity.class, "/health/heartdataactivity", "health", null, -1, Integer.MIN_VALUE));
    // Unlike its neighbours this key is already lowercase, so the weight screen is reached only as
    // "/health/weightactivity"; "/health/WeightActivity" has no entry.
    atlas.put("/health/weightactivity", RouteMeta.build(RouteType.ACTIVITY, WeightActivity.class, "/health/weightactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/WeightHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, WeightHistoryActivity.class, "/health/weighthistoryactivity", "health", null, -1, Integer.MIN_VALUE));
    atlas.put("/health/WeightDayActivity", RouteMeta.build(RouteType.ACTIVITY, WeightDayActivity.class, "/health/weightdayactivity", "health", null, -1, Integer.MIN_VALUE));
  }
}
