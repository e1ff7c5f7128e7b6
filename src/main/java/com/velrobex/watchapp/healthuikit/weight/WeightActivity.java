/*
 * Records a weight and shows the latest body figures. On opening, getWeightHome fills the view
 * through onSuccess. Recording posts the ruler value with the current time in seconds, shows a
 * success or failure tip for that time, and on success fetches the home data again. The date opens
 * the history with the last loaded WeightBody.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.UIPath;
import com.velrobex.watchapp.healthuikit.wigets.weight.WeightView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.Collections;

/**
 * Records a weight picked on the ruler (sent in jin, as WeightView gives it) and shows the latest
 * one's BMI, basal metabolism and heart-rate zones; the date opens the weight history.
 */
public class WeightActivity extends ToolBarActivity implements OnRequestCallBack<WeightBody> {
    private WeightView weightView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_weight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getString(R.string.weight_title));
        weightView = findViewById(R.id.weightview);
        // Recording goes through record, which reads the ruler value at the moment of the tap.
        weightView.setOnRecordListener(v -> record());
        weightView.setOnToRecordListener(v -> FRouter.build(UIPath.WEIGHT_HISTORY)
                .withSerializable(WeightHistoryActivity.WEIGHT_BODY, weightView.getWeightBody()).navigation());
        // Its result comes back to this activity's onSuccess or onFailed.
        NineSDK.health().getWeightHome(this);
    }

    private void record() {
        // The same seconds value goes into the post and into both tips.
        long now = System.currentTimeMillis() / 1000;
        HealthParams params = new HealthParams();
        params.setList(Collections.singletonList(new HealthValue(now, weightView.getWeightValue())));
        NineSDK.health().postWeight(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                weightView.showTips(now, true);
                // Reloading refreshes the BMI, metabolism and zones for the new weight.
                NineSDK.health().getWeightHome(WeightActivity.this);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                weightView.showTips(now, false);
                FToast.showWrong(WeightActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onSuccess(WeightBody body) {
        // A null body leaves the view as it was.
        if (body == null) return;
        weightView.setWeightBody(body);
        // A weight of 0 or less leaves the ruler where the user set it.
        if (body.getWeight() > 0) weightView.setWeightValue(body.getWeight());
        weightView.setBmiDatas(body.getBmi());
        weightView.setBasicDatas(body.getBasalMeta());
        weightView.setHeartDatas(body.getThr());
        // Called after all three data sets are set, so the pages redraw once with everything.
        weightView.notifyPageChanged();
        // A last time of 0 or less is passed as false.
        weightView.showGetTips(body.getLastTime(), body.getLastTime() > 0);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        FToast.showWrong(this, e.getMessage());
    }
}
