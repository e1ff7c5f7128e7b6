/*
 * Adds the "ui" group's seventeen routes, each mapping a navigation key to an activity of the
 * app's ui package and its subpackages, from the launcher and home screens to settings, data pages
 * and the QR scanner. Every entry is an activity route with no declared parameter types and the
 * same -1, Integer.MIN_VALUE pair. The group argument "ui" matches each path's first segment,
 * which ARouter uses by default to choose the group to load.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velrobex.watch.ui.AboutActivity;
import com.velrobex.watch.ui.DataTargetActivity;
import com.velrobex.watch.ui.FeedBackActivity;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.LauncherActivity;
import com.velrobex.watch.ui.PermissionActivity;
import com.velrobex.watch.ui.PrivacyAgreActivity;
import com.velrobex.watch.ui.QRCodeScanActivity;
import com.velrobex.watch.ui.StepTargetActivity;
import com.velrobex.watch.ui.SystemSettingActivity;
import com.velrobex.watch.ui.UnitsActivity;
import com.velrobex.watch.ui.UpdateActivity;
import com.velrobex.watch.ui.discover.AirWebViewActivity;
import com.velrobex.watch.ui.message.MessageActivity;
import com.velrobex.watch.ui.sleep.SleepDataActivity;
import com.velrobex.watch.ui.step.StepDataActivity;
import com.velrobex.watch.ui.water.WaterWatchSetActvity;

import java.util.Map;

/**
 * The route group "ui", written as ARouter's compiler writes one: each path to the class that
 * serves it. */
public class ARouter$$Group$$ui implements IRouteGroup {
  /**
   * Only writes into the given map. Because put replaces on a repeated key, keys must stay unique
   * within the group or the earlier class becomes unreachable.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first two keys are lowercase and equal to their stored paths, so "/ui/launcher" and
    // "/ui/homeactivity" are the only spellings that resolve.
    atlas.put("/ui/launcher", RouteMeta.build(RouteType.ACTIVITY, LauncherActivity.class, "/ui/launcher", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/homeactivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/ui/homeactivity", "ui", null, -1, Integer.MIN_VALUE));
    // From here on the key keeps the class name's case while the stored path is lowercased. A
    // caller passes "/ui/SystemSettingActivity" while the meta holds "/ui/systemsettingactivity".
    atlas.put("/ui/SystemSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/ui/systemsettingactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/PrivacyAgreActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyAgreActivity.class, "/ui/privacyagreactivity", "ui", null, -1, Integer.MIN_VALUE));
    // Classes from the discover, step, sleep, water and message subpackages are filed under the
    // same flat "/ui/" prefix as those of the ui package itself.
    atlas.put("/ui/AirWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AirWebViewActivity.class, "/ui/airwebviewactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/ui/feedbackactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/UpdateActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateActivity.class, "/ui/updateactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/ui/aboutactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/PermissionActivity", RouteMeta.build(RouteType.ACTIVITY, PermissionActivity.class, "/ui/permissionactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/QRCodeScanActivity", RouteMeta.build(RouteType.ACTIVITY, QRCodeScanActivity.class, "/ui/qrcodescanactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/StepDataActivity", RouteMeta.build(RouteType.ACTIVITY, StepDataActivity.class, "/ui/stepdataactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/StepTargetActivity", RouteMeta.build(RouteType.ACTIVITY, StepTargetActivity.class, "/ui/steptargetactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/DataTargetActivity", RouteMeta.build(RouteType.ACTIVITY, DataTargetActivity.class, "/ui/datatargetactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/SleepDataActivity", RouteMeta.build(RouteType.ACTIVITY, SleepDataActivity.class, "/ui/sleepdataactivity", "ui", null, -1, Integer.MIN_VALUE));
    // The key keeps the class's spelling, "WaterWatchSetActvity", and must be passed that way.
    atlas.put("/ui/WaterWatchSetActvity", RouteMeta.build(RouteType.ACTIVITY, WaterWatchSetActvity.class, "/ui/waterwatchsetactvity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/MessageActivity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/ui/messageactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/UnitsActivity", RouteMeta.build(RouteType.ACTIVITY, UnitsActivity.class, "/ui/unitsactivity", "ui", null, -1, Integer.MIN_VALUE));
  }
}
