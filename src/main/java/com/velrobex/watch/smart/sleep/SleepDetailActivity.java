/*
 * Shows one page of monthly sleep data as a chart plus summary values, loaded through NineSDK. The
 * chart view's tag holds the page number. The left and right chart buttons change the page and
 * start a new load. Each successful load refreshes the chart and summary views, and enables the
 * right button only when the page is above 1. Back cancels the pending request before finishing.
 */
package com.velrobex.watch.smart.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

public class SleepDetailActivity extends ToolBarActivity implements OnRequestCallBack<SleepMonthData> {

    private SleepChartView chartView;
    private SleepValueView sleepvalue;
    /**
     * Only the latest request is kept, so onBackPressed cancels just that one.
     */
    private RequestTask task;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sleep_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartView=findViewById(R.id.sleepchart);
        sleepvalue=findViewById(R.id.sleepvalue);
        initStatusBar().statusBarDarkFont(false).init();
        toobarLayout().setBackgroundColor(Color.parseColor("#2E1968"));
        showTextIconBack();
        setTitleText(getString(R.string.sleep_title));
        setRightIcon(R.drawable.ic_setting);
        setToobarTextColor(Color.WHITE);
        onLoadSleepDatas(1);
        setOnLeftClickListener(v -> onBackPressed());
        setOnRightClickListener(v -> FRouter.build("/watch/SleepSettingActivity").navigation());
        // the tag holds the current page; page 1 is the most recent one
        chartView.setTag(1);
        chartView.setRightEnabled(false);
        // Moving left raises the page number, e.g. 1 → 2. The tag is updated before the load
        // starts, so onSuccess reads the page being requested.
        chartView.setOnLeftListener(v->{
            int page=(int) chartView.getTag();
            chartView.setTag(page+1);
            onLoadSleepDatas(page+1);
        });
        chartView.setOnRightListener(v->{
            int page=(int) chartView.getTag();
            // At page 1 there is nothing further right, so the button is disabled again and no
            // load is made.
            if (page<=1){
                chartView.setRightEnabled(false);
                return;
            }
            chartView.setTag(page-1);
            onLoadSleepDatas(page-1);
        });
    }


    private void onLoadSleepDatas(int page){
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).setOnBackOutside(true).show();
        Log.e("onLoadSleepDatas: ",page+"===");
        // Each call replaces the previous task reference with the new one.
        task=NineSDK.health().getSleepDatas(page,this);
    }

    @Override
    public void onSuccess(SleepMonthData res) {
        dismissLoading();
        chartView.setChartDatas(res);
        sleepvalue.set30DayValue(res.getTotal());
        sleepvalue.setAvgTimeValue(res.getAvg());
        sleepvalue.setSmallSleepValue(res.getAvglight());
        int page=(int) chartView.getTag();
        // A page of 3 leaves the right button enabled, while page 1 disables it.
        chartView.setRightEnabled(page>1);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        dismissLoading();
        FToast.showWarn(this,getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onBackPressed() {
        if (task!=null)
            task.cancel();
        finish();
    }
}
