/*
 * Loads the training class types from NineSDK.health(), shows them in a list with the caller's
 * current type preselected, and returns the picked item to the caller under the "item" extra with
 * RESULT_OK before closing.
 */
package com.velrobex.watch.smart.train;

import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.RecordTypeListView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.traincls.TrianClsType;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;

public class TrainRecordTypeActivity extends ToolBarActivity implements OnRequestCallBack<List<TrianClsType>> {
    private RecordTypeListView trainListView;
    private TrianClsType type;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_train_record_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trainListView = findViewById(R.id.trainlist);
        setLeftIcon(R.drawable.back_close);
        setTitleText(getString(R.string.record_sel_title));
        setOnLeftClickListener(v -> {
            finish();
        });
        // The caller's current type, which is null when the "item" extra is absent.
        type = (TrianClsType) getIntent().getSerializableExtra("item");

        getTrainClsTypes();
        trainListView.setOnCheckItemListener(seleitem -> {
            Intent intent = new Intent();
            intent.putExtra("item", seleitem);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void getTrainClsTypes() {
        // The loading view stays up until onSuccess or onFailed dismisses it.
        showLoading(getString(R.string.loading_text)).show();
        NineSDK.health().getTrainClsTypes(this);
    }

    @Override
    public void onSuccess(List<TrianClsType> res) {
        dismissLoading();
        trainListView.setDatas(res);
        // The selection is applied after the data is set, so it can match an item in the loaded
        // list.
        trainListView.setSelectType(type);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // On failure the list stays empty and only a warning toast is shown.
        dismissLoading();
        FToast.showWarn(this, getString(R.string.load_failed_text));
    }
}
