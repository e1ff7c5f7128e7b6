/*
 * Sets up the toolbar and hands all chart work to HeartViewUI, which builds and loads itself.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;

/** Heart-rate history: the days with resting, average, highest and lowest rate, and a day's hours. */
public class HeartDataActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_heart_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getString(R.string.data_chart_heart));
        HeartViewUI heartView = findViewById(R.id.heartview_ui);
        // The view is set up before it loads its data; this order is kept here.
        heartView.initUI();
        heartView.onLoadData();
    }
}
