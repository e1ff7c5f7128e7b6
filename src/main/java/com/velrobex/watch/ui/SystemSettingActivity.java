/*
 * Settings menu with two entries. Units opens through the router path "/ui/UnitsActivity", and
 * language starts LangListActivity with an explicit intent. The back icon in the toolbar finishes
 * the screen.
 */
package com.velrobex.watch.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.language.LangListActivity;
import com.velrobex.watch.widgets.view.OptionView;

/**
 * des:系统设置
 */
public class SystemSettingActivity extends ToolBarActivity {

    private OptionView mUnitItem,mLanItem;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnitItem = findViewById(R.id.unit_set);
        mLanItem = findViewById(R.id.lan_set);
        setTitleText(getString(R.string.sys_set_title));
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        // The units screen is reached by route string rather than by class, so this path must
        // match the one registered for UnitsActivity.
        mUnitItem.setOnClickListener(v-> FRouter.build("/ui/UnitsActivity").navigation(true));
        mLanItem.setOnClickListener(v->{
            Intent intent = new Intent(SystemSettingActivity.this, LangListActivity.class);
            startActivity(intent);
        });
    }
}
