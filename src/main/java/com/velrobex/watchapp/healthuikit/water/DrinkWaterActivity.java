/*
 * Shows today's water intake against the user's target and lets the user add a drink. A drink is
 * posted with the current time in seconds. After a successful post the cup panel closes and the
 * day is fetched again; that fetch, like the one on every resume, ends in onSuccess, which sums
 * the day and sets the progress.
 */
package com.velrobex.watchapp.healthuikit.water;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.UIPath;
import com.velrobex.watchapp.healthuikit.wigets.water.AddWaterView;
import com.velrobex.watchapp.healthuikit.wigets.water.DrinkWaterLayout;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.water.WaterDay;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.Collections;

/**
 * Today's drinks against the daily target, as a figure that fills up; a drink is added from the
 * cup panel. Opens the month view and the target settings.
 */
public class DrinkWaterActivity extends ToolBarActivity implements OnRequestCallBack<WaterDay> {
    private DrinkWaterLayout drinkWaterLayout;
    private AddWaterView addWaterView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_drink_water;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        // Back goes through onBackPressed, so an open cup panel closes before the screen does.
        setOnLeftClickListener(v -> onBackPressed());
        drinkWaterLayout = findViewById(R.id.drinkwater_view);
        addWaterView = findViewById(R.id.addwater_view);
        UserInfo userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null) {
            // Gender is set only when user info is present.
            drinkWaterLayout.setGender(userInfo.getGender());
        }
        drinkWaterLayout.setAddWaterListener(v -> addWaterView.show());
        drinkWaterLayout.setOnAchieListener(v -> FRouter.build(UIPath.WATRE_ACHIE).navigation());
        drinkWaterLayout.setOnSettingListener(v -> FRouter.build(UIPath.WATER_SETTING).navigation());
        addWaterView.setOnAddWaterListener(v -> addWater(addWaterView.getWaterValue()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume picks up changes made on the target settings or month screens.
        NineSDK.health().getWaterDetail(System.currentTimeMillis() / 1000, this);
    }

    private void addWater(int ml) {
        HealthParams params = new HealthParams();
        // The time is sent in seconds, matching the seconds passed to getWaterDetail.
        params.setList(Collections.singletonList(new HealthValue(System.currentTimeMillis() / 1000, ml)));
        NineSDK.health().postWater(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                // The panel closes only on success, so a failed post leaves the chosen amount
                // showing.
                addWaterView.dismiss();
                NineSDK.health().getWaterDetail(System.currentTimeMillis() / 1000, DrinkWaterActivity.this);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(DrinkWaterActivity.this, e.getMessage());
            }
        });
    }

    /** The day's total against the user's target, in percent. */
    @Override
    public void onSuccess(WaterDay day) {
        // Sums every drink of the day; a null day or null list gives 0.
        int total = 0;
        if (day != null && day.getList() != null) {
            for (WaterDay.ListBean item : day.getList()) total += item.getMeasurevalue();
        }
        UserInfo userInfo = NineSDK.login().getUserInfo();
        // With no user info the target is 0, and the progress is then 0.
        long target = userInfo == null ? 0 : (long) userInfo.getWatertarget();
        // The division is done in long: 1500 ml against 2000 gives 75. The value is not capped, so
        // 3000 against 2000 gives 150.
        drinkWaterLayout.setProgress(target, target <= 0 ? 0 : (int) (total * 100 / target));
    }

    @Override
    public void onFailed(int code, Throwable e) {
        FToast.showWrong(this, e.getMessage());
    }

    @Override
    public void onBackPressed() {
        // Closes the cup panel first and keeps the screen open.
        if (addWaterView.isShown()) {
            addWaterView.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
