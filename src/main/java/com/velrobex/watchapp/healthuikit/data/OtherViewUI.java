/*
 * Inflates a layout holding a chart, a swipe-to-refresh list and a year label into this
 * LinearLayout, then passes calls straight through to those child views. Every constructor runs
 * initView first, so the child fields are set before any of the setters below are used.
 * showHourDatas turns a label and a DataDayValue into chart options through DataChart and draws
 * them on the chart view.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.step.DataDayValue;

public class OtherViewUI extends LinearLayout {
    private View heartView;

    private AAChartView chartView;
    private DataChart dataChart;

    private RecyclerView listView;
    private SwipeRefreshLayout refreshView;

    private TextView yearText;


    public OtherViewUI(Context context) {
        super(context);
        initView(context);
    }

    public OtherViewUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherViewUI(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.otherdata_view_layout, this);
        heartView = findViewById(R.id.heart_view);
        // Loading a color resource through getDrawable gives a drawable filled with that color.
        Drawable heartdrawable = getResources().getDrawable(R.color.chart_data_color);
        heartView.setBackground(heartdrawable);

        chartView = findViewById(R.id.mchartview);
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.listview);
        yearText = findViewById(R.id.year_text);

        // A single DataChart is created for each view and reused for every showHourDatas call.
        dataChart = new DataChart(context);
        chartView.setIsClearBackgroundColor(true);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefresh) {
        refreshView.setRefreshing(isRefresh);
    }

    public void showHourDatas(String lable, DataDayValue chartData) {
        // Each call redraws the whole chart with new options built from the given data.
        AAOptions aaOptions = dataChart.showDayDatas(lable, chartData);
        chartView.aa_drawChartWithChartOptions(aaOptions);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        listView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        listView.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

}
