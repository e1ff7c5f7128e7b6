/*
 * Composite view that inflates a layout holding a chart, a swipe-refresh container and a list, and
 * forwards refresh, layout-manager, decoration and adapter calls to those children. Each
 * constructor runs initView, so the children are found before any forwarding method is used. Chart
 * options come from DataChart and are drawn on the chart view: oxygen data with a label from the
 * caller, or heart data with fixed labels.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataDayValue;

public class HOxyViewUI extends LinearLayout {
    private AAChartView chartView;
    private SwipeRefreshLayout refreshView;
    private RecyclerView listView;
    private TextView yearText;
    private DataChart dataChart;
    private String lable1,lable2;
    private View heartView;

    public HOxyViewUI(Context context) {
        super(context);
        initView(context);
    }

    public HOxyViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HOxyViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The lint suppression covers passing a color resource to getDrawable for the heart view's
     * background.
     */
    @SuppressLint("ResourceType")
    protected void initView(Context context) {
        inflate(context, R.layout.hoxy_view_layout, this);
        heartView = findViewById(R.id.heart_view);
        heartView.setBackground(getResources().getDrawable(R.color.chart_hoxy_color));
        chartView = findViewById(R.id.mchartview);
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.listview);
        yearText = findViewById(R.id.year_text);
        dataChart=new DataChart(context);
        chartView.setIsClearBackgroundColor(true);
        // These labels are loaded once here for showHeartHourDatas; the oxygen chart takes its
        // label from the caller instead.
        lable1=getResources().getString(R.string.data_chart_heart);
        lable2=getResources().getString(R.string.data_chart_heartunit);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshView.setRefreshing(refreshing);
    }

    /**
     * 设置曲线数据
     */
    public void showOxyHourDatas(String lable, DataDayValue chartData) {
        // New options are built on each call and handed to the chart to draw.
        AAOptions aaOptions = dataChart.showDayOxy(lable, chartData);
        chartView.aa_drawChartWithChartOptions(aaOptions);
    }
    public void showHeartHourDatas( HeartRow chartData) {
        AAOptions aaOptions = dataChart.showHeartChart(lable1,lable2,chartData);
        chartView.aa_drawChartWithChartOptions(aaOptions);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        listView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        listView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }
}
