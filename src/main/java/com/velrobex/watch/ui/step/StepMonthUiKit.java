/*
 * Fragment page that inflates step_month_page and finds its MonthStepView in onViewCreated. Lazy
 * init then calls the view's initUI and onLoadData, in that order.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.step.view.MonthStepView;

public class StepMonthUiKit extends BasicFragment {

    private MonthStepView monthView;

    @Override
    protected int setContentView() {
        return R.layout.step_month_page;
    }

    /**
     * onLazyInitView dereferences the view found here, so this must run before it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        monthView = view.findViewById(R.id.monthview);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        monthView.initUI();
        monthView.onLoadData();
    }

}
