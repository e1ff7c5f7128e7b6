/*
 * Lists areas and passes the chosen one on in one of two ways, fixed by the "url" extra read once
 * in onCreate. Without a url the area goes back to the caller as an activity result; with one it
 * is routed forward to that path.
 */
package com.velrobex.watch.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.view.AreaSelectView;
import com.velrobex.watch.mine.widget.AreaListView;

public class AreaSelectActivity extends BasicMineActivity {

    private AreaSelectView areaSelectView;
    private String url;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_area_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.area_page_title));

        showTextIconBack();

        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        url = getIntent().getStringExtra("url");

        areaSelectView = findViewById(R.id.area_view);
        areaSelectView.setOnItemSelectListener(new AreaListView.OnItemSelectListener() {
            @Override
            public void onItemClick(final AreaListView.AreaBean areaBean) {
                onNextPage(areaBean);
            }
        });

    }

    private void onNextPage(AreaListView.AreaBean areaBean) {
        // An empty or missing url returns RESULT_OK with the AreaBean under "area" and finishes.
        // Otherwise the bean and its code go as extras to url, and this screen stays open.
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("area", areaBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            FRouter.build(url)
                    .withSerializable("area", areaBean)
                    .withString("code", areaBean.getCode())
                    .navigation(true);
        }

    }

}
