/*
 * Every setting screen that extends this gets, from onCreate, a back arrow that finishes it and,
 * when started with an ItemGroup under "item", that row's label as its title.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.ui.model.ItemGroup;

/**
 * Base of the watch setting screens: a toolbar with a back arrow, titled with the label of the
 * device-page item ("item") that opened the screen.
 */
public abstract class BasicSettingActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        ItemGroup item = (ItemGroup) getIntent().getSerializableExtra("item");
        // Without the extra, the title stays as the toolbar base set it.
        if (item != null) {
            setTitleText(item.getLable());
        }
    }
}
