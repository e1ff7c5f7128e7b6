/*
 * Shows a month calendar marked with each day's drinking progress, plus the totals and drinks of
 * the chosen day. load fetches the month marks only when the year and month differ from the month
 * last requested. It always fetches the chosen day.
 */
package com.velrobex.watchapp.healthuikit.water;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.wigets.water.AchieView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.water.WaterDay;
import com.bralelio.net.model.water.WaterMItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;

/** The month's days marked with how much of the target was drunk, and the chosen day's drinks. */
public class WaterAchieActivity extends ToolBarActivity {
    private AchieView achieView;
    /**
     * The "year-month" key of the month last requested; it is null until the first load.
     */
    private String shownMonth;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_water_achie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        achieView = findViewById(R.id.achieview);
        // The chosen day is read from the view at call time, not taken from the calendar argument.
        achieView.setCalendarListener((calendar, isClick) -> load(calendar.getYear(), calendar.getMonth(), achieView.getSelectDate()));
        // The view gives the year at index 0 and the month at index 1 of the chosen day.
        int[] date = achieView.unixTimeToDate(achieView.getSelectDate());
        load(date[0], date[1], achieView.getSelectDate());
    }

    /** Loads the month's marks when the month changed, and the day's drinks. */
    private void load(int year, int month, long day) {
        if (!(year + "-" + month).equals(shownMonth)) {
            // The key is stored before the request returns, so a failed fetch is not retried for
            // that month.
            shownMonth = year + "-" + month;
            NineSDK.health().getWaterMonthDes(String.valueOf(year), String.valueOf(month), new OnRequestCallBack<List<WaterMItem>>() {
                @Override
                public void onSuccess(List<WaterMItem> res) {
                    achieView.addProgress(res);
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    FToast.showWrong(WaterAchieActivity.this, e.getMessage());
                }
            });
        }
        NineSDK.health().getWaterDetail(day, new OnRequestCallBack<WaterDay>() {
            @Override
            public void onSuccess(WaterDay res) {
                long total = 0;
                if (res != null && res.getList() != null) {
                    for (WaterDay.ListBean item : res.getList()) total += item.getMeasurevalue();
                }
                UserInfo userInfo = NineSDK.login().getUserInfo();
                float target = userInfo == null ? 0 : userInfo.getWatertarget();
                // The division is done in float: 500 against 2000 gives 25; the result is not
                // capped at 100.
                achieView.showMidCurrData(total, target <= 0 ? 0 : (int) (total * 100 / target));
                // The list is passed even when null, so the view must take an empty day.
                achieView.setDataList(res == null ? null : res.getList());
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(WaterAchieActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes whatever the view has open first, and leaves the screen only when dismiss
        // reports that nothing was open.
        if (!achieView.dismiss()) {
            super.onBackPressed();
        }
    }
}
