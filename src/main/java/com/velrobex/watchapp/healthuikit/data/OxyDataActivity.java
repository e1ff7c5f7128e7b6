/*
 * Sets up the toolbar and hands all chart work to OxyViewUI, which builds and loads itself.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;

/** SpO2 history: the days' values and a day's hours. */
public class OxyDataActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_oxy_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getString(R.string.oxy_chart_lable));
        OxyViewUI oxyView = findViewById(R.id.oxyview_ui);
        // The view is set up before its data is loaded, keeping the same order as the heart
        // screen.
        oxyView.initUI();
        oxyView.onLoadData();
    }
}
