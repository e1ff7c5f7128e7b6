/*
 * Fragment page that inflates step_day_page and finds its DayStepView in onViewCreated. On lazy
 * init it sets up the view's UI and then loads its data.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.step.view.DayStepView;

public class StepDayUiKit extends BasicFragment {

    private DayStepView stepView;

    @Override
    protected int setContentView() {
        return R.layout.step_day_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stepView = view.findViewById(R.id.stepview);
    }

    /**
     * Dereferences the view found in onViewCreated, so that must run first; initUI comes before
     * onLoadData.
     */
    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        stepView.initUI();
        stepView.onLoadData();
    }

}
