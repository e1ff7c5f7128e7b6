/*
 * Shows a UnitsSettingView from its layout under a titled toolbar whose back icon finishes the
 * screen. The view is only looked up here; all unit handling is left to it.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.units.UnitsSettingView;

public class UnitsActivity extends ToolBarActivity {

    private UnitsSettingView unitView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_units;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitView = findViewById(R.id.unit_setview);
        setTitleText(getString(R.string.unit_title));
        showTextIconBack();
        setOnLeftClickListener(v->finish());
    }
}
