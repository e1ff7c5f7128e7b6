/*
 * Base layout for the day and month step screens: each constructor inflates step_view_layout into
 * this LinearLayout and keeps its chart, refresh, list and year views. Subclasses wire their list
 * through setLayoutManager, setAdapter and setOnRefreshListener. They pass chart data to the show
 * methods, which turn it into AAOptions through StepChart and hand the options to the AAChartView.
 */
package com.velrobex.watch.ui.step.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.step.StepChart;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.WeekStep;
import com.bralelio.net.model.step.item.MonthItem;

/*
 * 步数显示基类
 */
public class StepViewUI extends LinearLayout {
    //图表相关
    private AAChartView chartView;
    /**
     * Converts step data into chart options; drawing is left to chartView.
     */
    private StepChart stepChart;
    private SwipeRefreshLayout refreshView;
    //列表显示按天计算、月，列表项显示
    private RecyclerView listView;
    //月份切换的时候显示年头，
    private TextView yearText;

    public StepViewUI(Context context) {
        super(context);
        initView(context);
    }

    public StepViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, and the fields stay null until it runs. A subclass that
     * overrides it replaces this setup, leaving these fields unset unless it calls super.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.step_view_layout, this);
        chartView = findViewById(R.id.mchartview);
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.listview);
        yearText = findViewById(R.id.year_text);
        stepChart = new StepChart(context);
        chartView.setIsClearBackgroundColor(true);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshView.setRefreshing(refreshing);
    }

    //显示每小时图表
    public void showHourSteps(DataDayValue chartData) {
        // Options are built even for null data, and the chart is drawn in full in either branch
        // rather than refreshed.
        AAOptions aaOptions = stepChart.showHourSteps(chartData);
        if (chartData != null && chartData.getHourItems() != null) {
            chartView.aa_drawChartWithChartOptions(aaOptions);
        } else {
            chartView.aa_drawChartWithChartOptions(aaOptions);
        }
    }

    //显示周图表
    public void showWeekSteps(WeekStep chartData) {
        AAOptions aaOptions = stepChart.showWeekSteps(chartData);
        if (chartData != null && chartData.getWeekItems() != null) {
            // With week items, the existing chart is refreshed with the new options; otherwise it
            // is drawn in full.
            chartView.aa_refreshChartWithChartOptions(aaOptions);
        } else {
            chartView.aa_drawChartWithChartOptions(aaOptions);
        }
    }

    //显示月图表
    public void showMonthSteps(MonthItem chartData) {
        AAOptions aaOptions = stepChart.showMonthSteps(chartData);
        // chartData may be null here; the year is shown only when there is month data.
        yearText.setText(chartData != null ? "" + chartData.getYear() : "");
        // The year label is made visible on every call, even when it has just been set to empty.
        yearText.setVisibility(VISIBLE);
        if (chartData != null && chartData.getDays() != null) {
            chartView.aa_refreshChartWithChartOptions(aaOptions);
        } else {
            chartView.aa_drawChartWithChartOptions(aaOptions);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        listView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }
}
