/*
 * Shows a progress dialog while history data is synced from the watch. Once the views are bound,
 * it shows 0%, starts an animated image, registers itself as a sync listener and starts
 * syncHistory with itself as the callback. Progress events rewrite the title text, and the final
 * success or failure is forwarded to an OnSyncDialogCallBack. The listener registration is removed
 * both on dismiss and when the window detaches.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.alvivik.wear.model.WearDevice;

public class BackDataDialog extends BasicDialog implements OnSyncDataCallBack<HistoryAllData> {

    private OnSyncDialogCallBack onSyncDialogCallBack;
    private TextView progView;
    /**
     * Format string from sync_dialog_title; it takes the percentage text, such as "25%", as its
     * only argument.
     */
    private String formatProgress;
    public BackDataDialog(Context context) {
        super(context);

    }

    @Override
    protected int setContainerView() {
        return R.layout.sw_dev_sync_dialog;
    }

    @Override
    protected void onViewHolder(View root, Bundle savedInstanceState) {
        super.onViewHolder(root, savedInstanceState);
        ImageView imageView = root.findViewById(R.id.sync_img);
        progView = root.findViewById(R.id.sync_title_tv);
        formatProgress = getContext().getString(R.string.sync_dialog_title);
        progView.setText(String.format(formatProgress ,"0%"));
        Glide.with(getContext()).load(R.raw.change_device_sync).into(imageView);
        WearManager.wz().addOnSyncDataCallBack(this);
        // The dialog serves both as a registered listener and as the direct callback of this sync
        // request, which asks for WearCode.TYPES with both numeric arguments set to 0.
        WearManager.wz().syncHistory(WearCode.TYPES,0,0,this);

    }

    public BackDataDialog setOnSyncDialogCallBack(OnSyncDialogCallBack onSyncDialogCallBack) {
        this.onSyncDialogCallBack = onSyncDialogCallBack;
        return this;
    }

    @Override
    public void onSyncing(WearDevice device) {

    }

    @Override
    public void onProgress(long type, long total, long curr) {
        // Float arithmetic, then truncation: curr 3 of total 12 gives 25, and curr 1 of 3 gives
        // 33.
        int per = (int) (curr * 100.0F / total);
        progView.setText(String.format(formatProgress,per+"%"));

    }

    @Override
    public void onSuccess(LeResponse<HistoryAllData> result) {
        // The dialog does not dismiss itself on success or failure; the outer callback receives
        // the dialog and decides.
        if(onSyncDialogCallBack != null){
            onSyncDialogCallBack.onSuccess(BackDataDialog.this);
        }

    }

    @Override
    public void onFailed(int code, String msg) {
        if(onSyncDialogCallBack != null){
            onSyncDialogCallBack.onFailed(BackDataDialog.this,code , msg);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both dismiss and detach remove the listener, so it is dropped whichever of the two
        // happens first.
        WearManager.wz().removeOnSyncDataCallBack(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WearManager.wz().removeOnSyncDataCallBack(this);
    }

    public interface OnSyncDialogCallBack{
        void onSuccess(Dialog dialog);
        void onFailed(Dialog dialog, int code, String msg);
    }

}
