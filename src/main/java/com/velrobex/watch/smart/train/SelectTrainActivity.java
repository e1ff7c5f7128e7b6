/*
 * Reads the current type from the "type" extra, falling back to walking, and wires three views to
 * three types through two parallel arrays whose order must match.
 */
package com.velrobex.watch.smart.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.TrainConstant.TRAIN_TYPE;

/**
 * Picks the outdoor training type (/watch/CheckTrainActivity): walk, run or cycle; the chosen code
 * goes back as the "type" result, and the type passed in is shown as chosen.
 */
public class SelectTrainActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_select_train;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(com.velrobex.watch.widgets.R.drawable.back_close);
        setOnLeftClickListener(v -> finish());
        int type = getIntent().getIntExtra("type", TRAIN_TYPE.WALK.getCode());
        int[] ids = {R.id.select_walk, R.id.select_run, R.id.select_cycl};
        TRAIN_TYPE[] types = {TRAIN_TYPE.WALK, TRAIN_TYPE.SRUN, TRAIN_TYPE.CYCL};
        for (int i = 0; i < ids.length; i++) {
            TRAIN_TYPE item = types[i];
            View view = findViewById(ids[i]);
            // Only the view whose code equals the passed type shows as chosen; an unknown code
            // leaves none chosen.
            view.setSelected(item.getCode() == type);
            // item is a fresh local on each pass, so every listener returns its own type's code.
            view.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("type", item.getCode()));
                finish();
            });
        }
    }
}
