/*
 * Adds the "login" group's twenty-nine routes, covering the account screens of the mine module:
 * sign-in, password recovery and setting, third-party binding, account change and account removal.
 * Each key is the string callers navigate to and is identical to the path stored in its RouteMeta,
 * all lowercase, so no case folding happens between them. The group argument "login" matches each
 * path's first segment, the segment ARouter uses by default to find the group that holds a path.
 * All entries are activity routes with no declared parameter types and the same -1,
 * Integer.MIN_VALUE pair.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velrobex.watch.mine.ui.AccountActivity;
import com.velrobex.watch.mine.ui.AreaSelectActivity;
import com.velrobex.watch.mine.ui.CompleteActivity;
import com.velrobex.watch.mine.ui.EditUserInfoActivity;
import com.velrobex.watch.mine.ui.LoginActivity;
import com.velrobex.watch.mine.ui.PrivacyWebActivity;
import com.velrobex.watch.mine.ui.PwdLoginActivity;
import com.velrobex.watch.mine.ui.ThirdListActivity;
import com.velrobex.watch.mine.ui.TokenDialogActivity;
import com.velrobex.watch.mine.ui.bind.BindAccountActivity;
import com.velrobex.watch.mine.ui.bind.BindCodeActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotAccountActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotCodeActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotPwdInputActivity;
import com.velrobex.watch.mine.ui.forgotpwd.ForgotPwdWayActivity;
import com.velrobex.watch.mine.ui.login.LoginAccountActivity;
import com.velrobex.watch.mine.ui.login.LoginCodeActivity;
import com.velrobex.watch.mine.ui.login.LoginSetPwdActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffResultActivity;
import com.velrobex.watch.mine.ui.logoff.LogOffVCodeActivity;
import com.velrobex.watch.mine.ui.setpwd.OriginPwdActivity;
import com.velrobex.watch.mine.ui.setpwd.SetPwdAccountActivity;
import com.velrobex.watch.mine.ui.setpwd.SetPwdInputActivity;
import com.velrobex.watch.mine.ui.setpwd.SetpwdCodeActivity;
import com.velrobex.watch.mine.ui.upaccount.NewAccountActivity;
import com.velrobex.watch.mine.ui.upaccount.NewVCodeActivity;
import com.velrobex.watch.mine.ui.upaccount.UpAccountActivity;
import com.velrobex.watch.mine.ui.upaccount.UpCodeActivity;

import java.util.Map;

/**
 * The route group "login", written as ARouter's compiler writes one: each path to the class that
 * serves it. */
public class ARouter$$Group$$login implements IRouteGroup {
  /**
   * Fills the map passed in and returns nothing. Map.put replaces an entry already under a key, so
   * two lines with one key would leave only the later class reachable.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // From here on the keys are short names rather than class names, so a caller needs the exact
    // string, for example "/login/logininaccount" for LoginAccountActivity.
    atlas.put("/login/loginactivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/logininaccount", RouteMeta.build(RouteType.ACTIVITY, LoginAccountActivity.class, "/login/logininaccount", "login", null, -1, Integer.MIN_VALUE));
    // LoginCodeActivity is reached as "/login/loginvcode" and LoginSetPwdActivity as
    // "/login/setpwdpage".
    atlas.put("/login/loginvcode", RouteMeta.build(RouteType.ACTIVITY, LoginCodeActivity.class, "/login/loginvcode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/setpwdpage", RouteMeta.build(RouteType.ACTIVITY, LoginSetPwdActivity.class, "/login/setpwdpage", "login", null, -1, Integer.MIN_VALUE));
    // The key "/login/completa" opens CompleteActivity and must be used as spelled.
    atlas.put("/login/completa", RouteMeta.build(RouteType.ACTIVITY, CompleteActivity.class, "/login/completa", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/areaselect", RouteMeta.build(RouteType.ACTIVITY, AreaSelectActivity.class, "/login/areaselect", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/pwdloginactivity", RouteMeta.build(RouteType.ACTIVITY, PwdLoginActivity.class, "/login/pwdloginactivity", "login", null, -1, Integer.MIN_VALUE));
    // These four keys open the four activities of the forgotpwd package.
    atlas.put("/login/forgotway", RouteMeta.build(RouteType.ACTIVITY, ForgotPwdWayActivity.class, "/login/forgotway", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/forgotaccount", RouteMeta.build(RouteType.ACTIVITY, ForgotAccountActivity.class, "/login/forgotaccount", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/forgotvcode", RouteMeta.build(RouteType.ACTIVITY, ForgotCodeActivity.class, "/login/forgotvcode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/forgotinpwd", RouteMeta.build(RouteType.ACTIVITY, ForgotPwdInputActivity.class, "/login/forgotinpwd", "login", null, -1, Integer.MIN_VALUE));
    // The profile editor is filed under "/login/editprofile", and AccountActivity further down
    // under "/login/account".
    atlas.put("/login/editprofile", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/login/editprofile", "login", null, -1, Integer.MIN_VALUE));
    // The key "/login/provacypage" opens PrivacyWebActivity and must be passed exactly as written.
    atlas.put("/login/provacypage", RouteMeta.build(RouteType.ACTIVITY, PrivacyWebActivity.class, "/login/provacypage", "login", null, -1, Integer.MIN_VALUE));
    // TokenDialogActivity is an ordinary activity route here, reached as "/login/tokendialog".
    atlas.put("/login/tokendialog", RouteMeta.build(RouteType.ACTIVITY, TokenDialogActivity.class, "/login/tokendialog", "login", null, -1, Integer.MIN_VALUE));
    // The key "/login/binthird" opens ThirdListActivity. The two lines after it open the bind
    // package's account and code screens.
    atlas.put("/login/binthird", RouteMeta.build(RouteType.ACTIVITY, ThirdListActivity.class, "/login/binthird", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/bindaccount", RouteMeta.build(RouteType.ACTIVITY, BindAccountActivity.class, "/login/bindaccount", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/bindvcode", RouteMeta.build(RouteType.ACTIVITY, BindCodeActivity.class, "/login/bindvcode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/account", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
    // The next four keys open the setpwd package's screens; the fourth, "/login/originpwdinput",
    // goes to OriginPwdActivity.
    atlas.put("/login/setpwdaccount", RouteMeta.build(RouteType.ACTIVITY, SetPwdAccountActivity.class, "/login/setpwdaccount", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/setpwdvcode", RouteMeta.build(RouteType.ACTIVITY, SetpwdCodeActivity.class, "/login/setpwdvcode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/setpwdinput", RouteMeta.build(RouteType.ACTIVITY, SetPwdInputActivity.class, "/login/setpwdinput", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/originpwdinput", RouteMeta.build(RouteType.ACTIVITY, OriginPwdActivity.class, "/login/originpwdinput", "login", null, -1, Integer.MIN_VALUE));
    // The four upaccount screens, in the order UpAccount, UpCode, NewAccount, NewVCode.
    atlas.put("/login/upinputaccount", RouteMeta.build(RouteType.ACTIVITY, UpAccountActivity.class, "/login/upinputaccount", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/upvercode", RouteMeta.build(RouteType.ACTIVITY, UpCodeActivity.class, "/login/upvercode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/newaccount", RouteMeta.build(RouteType.ACTIVITY, NewAccountActivity.class, "/login/newaccount", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/newvcode", RouteMeta.build(RouteType.ACTIVITY, NewVCodeActivity.class, "/login/newvcode", "login", null, -1, Integer.MIN_VALUE));
    // The three logoff package screens close the group.
    atlas.put("/login/logoff", RouteMeta.build(RouteType.ACTIVITY, LogOffActivity.class, "/login/logoff", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/logoffvcode", RouteMeta.build(RouteType.ACTIVITY, LogOffVCodeActivity.class, "/login/logoffvcode", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/logoffresult", RouteMeta.build(RouteType.ACTIVITY, LogOffResultActivity.class, "/login/logoffresult", "login", null, -1, Integer.MIN_VALUE));
  }
}
