/*
 * Watch system settings screen covering language, factory reset, reboot and shutdown. A language
 * choice goes through LangDialog to setLangValue, which sends SET_LANG with the code as one byte
 * and reports the result in a toast. The other three rows confirm with a message dialog and then
 * call setOtherSetting with a command that has no payload. Both senders store the pending request
 * in call, so a back press while the loading dialog is up cancels the request instead of leaving
 * the screen.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.LangDialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

public class WatchSystemActivity extends BasicSettingActivity {

    private OptionView langView, resetView, reBootView, shutDownView;
    private ICall call;
    /**
     * The last language code picked on this screen, handed to LangDialog to preselect it; it is -1
     * before any pick.
     */
    private int langindex = -1;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_watch_system;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        langView = findViewById(R.id.lang_view);
        resetView = findViewById(R.id.reset_view);
        reBootView = findViewById(R.id.reboot_view);
        shutDownView = findViewById(R.id.shutdown_view);
        langView.setOnClickListener(v -> {
            new LangDialog(this).setSelectItem(langindex).setOnLangItemClickListener((dialog, code, lable) -> {
                dialog.dismiss();
                // Stored before sending, so it stays preselected on the next open even if the send
                // fails.
                langindex = code;
                setLangValue(code);
            }).setTitleText(langView.getLeftLableText().toString()).show();
        });

        resetView.setOnClickListener(v -> {
            showMessageDialog(resetView.getLeftLableText().toString(), getString(R.string.sys_reboot_dialog_msg)).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
               setOtherSetting(CMD.SET_RESET, null);
            }).show();
        });
        reBootView.setOnClickListener(v -> {
            showMessageDialog(reBootView.getLeftLableText().toString(), getString(R.string.sys_reboot_dialog_msg)).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
               setOtherSetting(CMD.SET_REBOOT, null);
            }).show();
        });
        shutDownView.setOnClickListener(v -> {
            showMessageDialog(shutDownView.getLeftLableText().toString(), getString(R.string.sys_shutdown_dialog_msg)).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
                setOtherSetting(CMD.SET_SHUTDONW, null);
            }).show();
        });
    }

    /**
     * 设置语言
     */
    private void setLangValue(int lang) {
        showLoading(getString(R.string.sys_option_ing_msg)).setOnBackOutside(true).show();
        byte[] datas = DataUtil.intToByteLittle(lang, 1);
        DataParams params = DataParams.build2AE3(CMD.SET_LANG, datas);
        call = WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                if (res.isSuccess())
                    FToast.showSuccess(WatchSystemActivity.this, getString(R.string.sys_option_success_msg));
                else
                    FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
            }
        });
    }

    /**
     * 手表关机、重启、恢复出厂设置
     */
    private void setOtherSetting(CMD cmd, OnLeSendCallBack<Integer> callBack) {
        // A null payload: reset, reboot and shutdown carry only the command id.
        DataParams params = DataParams.build2AE3(cmd,null);
        showLoading(getString(R.string.sys_option_ing_msg)).setOnBackOutside(true).show();
        // Unlike setLangValue, this does not wait for the reply. Right after the send is issued,
        // the connection is dropped with disconnect(true), the loading dialog is closed and the
        // activity finishes, so the callbacks below, if they run, run after finish.
        call= WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                if (res.isSuccess()) {
                    FToast.showSuccess(WatchSystemActivity.this, getString(R.string.sys_option_success_msg));
                    if (callBack != null) {
                        // The body is replaced with 1 before forwarding, to match the Integer type
                        // of callBack. All three shown callers pass null, so only the toasts run
                        // here.
                        res.setBody(1);
                        callBack.onLeResponse(res);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail");
                    }
                    FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
        WearManager.wz().disconnect(true);
        dismissLoading();
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, back only closes it and cancels the stored request.
        // call is then cleared so a later press does not cancel it again. Otherwise back behaves
        // normally.
        if (isShowLoading()) {
            dismissLoading();
            if (call != null) {
                call.cancel();
                call=null;
            }
        }
        else super.onBackPressed();
    }
}
