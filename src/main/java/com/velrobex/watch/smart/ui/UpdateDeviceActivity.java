/*
 * Runs a two-stage firmware update of the watch, downloading the package and then sending it to
 * the device, while showing progress. onCreate registers an OTA callback with WearManager and
 * starts the download. Completion of the download starts the device update, and completion of the
 * send or any failure shows a toast and closes the screen. iCall always holds the request for the
 * current stage, so pressing back cancels whichever stage is running. The callback is unregistered
 * in onDestroy.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBackIml;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.widgets.toast.FToast;

public class UpdateDeviceActivity extends ToolBarActivity {


    private ImageView iconView;
    private TextView textView;
    private ProgressBar progressBar;

    private String down_text;
    private String install_text;

    /**
     * Replaced at each stage: first the download call, then the device update call.
     */
    private ICall iCall;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_update_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iconView = findViewById(R.id.icon_view);
        progressBar = findViewById(R.id.ota_progress);
        textView = findViewById(R.id.up_text);

        setTitleText(getString(R.string.up_device_title));
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());

        iconView.setImageDrawable(SystemUtil.getAppIcon(this));

        down_text = getString(R.string.down_ota_ing);
        install_text = getString(R.string.install_ota_ing);

        WearManager.wz().addOnOTABTUpdateCallBack(otabtUpdateCallBack);
        downLoadOTA();
    }

    /**
     * The format receives "len/total"; for example count 2 of 5 files inserts "2/5".
     */
    private void showProgressText(String format,int total,int len){
        String formatstr = String.format(format,len+"/"+total);
        textView.setText(formatstr);
    }

    private void downLoadOTA(){
        textView.setText(R.string.down_ota_notice);
        progressBar.setVisibility(View.VISIBLE);
        iCall = WearManager.wz().downLoadOTABT();
    }

    /**
     * Registered in onCreate and removed in onDestroy; it drives the progress display and the
     * stage change.
     */
    private OnOTABTUpdateCallBack otabtUpdateCallBack = new OnOTABTUpdateCallBackIml(){

        @Override
        public void onDownCompleted(LeResponse<OTAVersion> models) {
            // Starting the second stage here means sending to the device only follows a completed
            // download.
            iCall = WearManager.wz().upDateBTVersion();

        }

        @Override
        public void onSendCompleted(LeResponse<OTAVersion> res) {
            FToast.showSuccess(UpdateDeviceActivity.this,  getString(R.string.up_ota_success));
            finish();
        }

        @Override
        public void onDownLoading(int totalCount, int count, long total, long len, long speek) {
            // The text counts files while the bar shows bytes: len 512 of total 2048 gives 25. If
            // total is 0 the float division gives NaN or infinity, which the int cast turns into 0
            // or Integer.MAX_VALUE.
            showProgressText(down_text,totalCount,count);
            int per = (int) (len * 100f / total);
            progressBar.setProgress(per);
        }

        @Override
        public void onOTASending(long total, long len, long speek) {
            // Same byte percentage as the download, also shown as text such as "25%".
            int per = (int) (len * 100f / total);
            progressBar.setProgress(per);
            textView.setText(String.format(install_text,per+"%"));
        }

        @Override
        public void onLeFailure(int error, String e) {
            // A failure in either stage ends the screen.
            Log.e("发送失败: ",e);
            FToast.showWrong(UpdateDeviceActivity.this,  getString(R.string.up_ota_fail));
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Cancels the running stage before leaving.
        if (iCall != null) {
            iCall.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so later OTA events stop reaching this finished screen.
        WearManager.wz().removeOnOTABTUpdateCallBack(otabtUpdateCallBack);
    }

}
