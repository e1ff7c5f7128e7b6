/*
 * Fragment page that inflates step_week_page and finds its WeekStepView in onViewCreated. Lazy
 * init then calls the view's initUI and onLoadData, in that order.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.step.view.WeekStepView;

public class StepWeekUiKit extends BasicFragment {

    private WeekStepView weekStepView;

    @Override
    protected int setContentView() {
        return R.layout.step_week_page;
    }

    /**
     * onLazyInitView dereferences the view found here, so this must run before it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        weekStepView = view.findViewById(R.id.weekview);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        weekStepView.initUI();
        weekStepView.onLoadData();
    }

}
