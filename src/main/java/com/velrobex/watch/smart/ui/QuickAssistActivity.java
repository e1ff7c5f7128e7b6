/*
 * Loads the watch's quick-access choice, lets the user pick another from a dialog, and writes it
 * back when the screen is left. The current choice is an index into a string array, which
 * setAcceValue puts in the option view's tag and label. onCreate shows index 0, then asks
 * OptionSetting for the stored value, which arrives through this class's onAccess or onLeFailure.
 * Both clear isEdit, so only later picks count as changes.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.dialog.QuickAccesDialog;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

import java.util.Locale;

public class QuickAssistActivity extends BasicSettingActivity implements Setting.OnQuickAcceCallBack{
    private OptionView optAcceView,optTiranView;
    private OptionSetting setting;
    private boolean isEdit;
    private Locale locale;
    private String[] arr;
    private QuickAccesDialog quickAccesDialog;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_quick_assist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optAcceView=(OptionView)findViewById(R.id.quick_acc);
        optTiranView=(OptionView)findViewById(R.id.quick_trian);
        setting=new OptionSetting();
        locale=getResources().getConfiguration().locale;
        arr=getResources().getStringArray(R.array.qick_arr);
        setAcceValue(0);
        optAcceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickAccesDialog();
            }
        });
        //quick access
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        setting.getQuickValues(this);
    }

    private void setAcceValue(int accesss){
        // Out-of-range indexes are ignored, leaving the label, tag and isEdit as they were.
        if(accesss>=0&&accesss<arr.length){
            isEdit=true;
            optAcceView.setRightSubText(arr[accesss]);
            optAcceView.setTag(accesss);
        }
    }

    private void showQuickAccesDialog(){
        quickAccesDialog=new QuickAccesDialog(this);
        String title=optAcceView.getLeftLableText().toString();
        // Drops the label's last two characters for the dialog title.
        quickAccesDialog.setTitleText(title.substring(0,title.length()-2));
        // The tag holds an Integer once setAcceValue has run with a valid index, as it does in
        // onCreate.
        quickAccesDialog.setQuickAccess((int)optAcceView.getTag());
        quickAccesDialog.setOnAccessItemListener((lable, accesss) -> {
            quickAccesDialog.dismiss();
            setAcceValue(accesss);
        });
        quickAccesDialog.show();
    }

    private void setQuickValues(){
        // Sends the tag's index; the outcome only produces a toast.
        setting.setQuickValues((int)optAcceView.getTag(),new Setting.OnQuickAcceCallBack(){
            @Override
            public void onAccess(int value) {
                FToast.showSuccess(QuickAssistActivity.this,getString(R.string.setting_success));
            }
            @Override
            public void onLeFailure(int code, String msg) {
                FToast.showWrong(QuickAssistActivity.this,getString(R.string.setting_fail));
            }
        });
    }

    @Override
    public void onBackPressed() {
        //save data if the data is change
        if(isEdit){
            // The write is started but not awaited; the screen finishes right after.
            setQuickValues();
        }
        finish();
    }

    @Override
    public void onAccess(int value) {
        dismissLoading();
        setAcceValue(value);
        // The loaded value goes through setAcceValue, which marks an edit, so the flag is reset
        // here.
        isEdit=false;
    }

    @Override
    public void onLeFailure(int code, String msg) {
        dismissLoading();
        isEdit=false;
    }
}
