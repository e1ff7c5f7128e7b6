/*
 * Shows the history chart for one activity measure. The int extra picks both the title and the
 * view's mode, and the view loads its own data.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;

/**
 * Daily history of one activity measure with the hours of the chosen day; the int extra TYPE
 * picks it: 1 km, 2 kcal, 3 stand, 4 active minutes.
 */
public class DataChartActivity extends ToolBarActivity {
    public static final String TYPE = "type";

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_data_chart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        // Defaults to 1 when the extra is missing.
        int type = getIntent().getIntExtra(TYPE, 1);
        String[] titles = getResources().getStringArray(R.array.data_chart_titles);
        // Keeps the index within the title array: type 0 gives index 0, and type 9 with four
        // titles gives index 3.
        setTitleText(titles[Math.max(0, Math.min(titles.length - 1, type - 1))]);
        DataValueView valueView = findViewById(R.id.datavalue_view);
        valueView.initUI(type);
        // initUI must come first so the view knows its mode before loading.
        valueView.onLoadData();
    }
}
