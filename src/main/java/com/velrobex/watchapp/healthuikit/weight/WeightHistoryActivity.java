/*
 * Hosts a list page and a chart page for weight history and switches between them with a radio
 * group. The WeightBody from the intent under WEIGHT_BODY goes to the list page, while the chart
 * page requests its own report once its visibility is changed.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.weigth.WeightBody;

public class WeightHistoryActivity extends ToolBarActivity {

    public static final String WEIGHT_BODY = "weightbody";

    private RadioGroup radioGroup;
    private RecordListPage listPager;
    private WeightChartPage chartPage;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_weight_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radioGroup = findViewById(R.id.rbtn_group);
        listPager = findViewById(R.id.listpager);
        chartPage = findViewById(R.id.chartpage);
        setTitleText(getString(R.string.weight_hist_title));
        showTextIconBack();
        setOnLeftClickListener(v -> {
            onBackPressed();
        });
        this.weightBody = (WeightBody) getIntent().getSerializableExtra(WEIGHT_BODY);

        // The list button is checked before the listener is attached, so this first check runs no
        // listener and both pages keep the visibility set by the layout.
        radioGroup.check(R.id.rbtn_list);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch hides one page before showing the other. Setting the chart page's
                // visibility also makes it request its report until one has arrived.
                if (checkedId == R.id.rbtn_list) {
                    chartPage.setVisibility(View.GONE);
                    listPager.setVisibility(View.VISIBLE);
                    return;
                }
                if (checkedId == R.id.rbtn_chart) {
                    listPager.setVisibility(View.GONE);
                    chartPage.setVisibility(View.VISIBLE);
                    return;
                }
            }
        });
        // Passed as read from the intent, which is null when the extra is missing.
        listPager.setWeightBody(weightBody);

    }

    private WeightBody weightBody;

}
