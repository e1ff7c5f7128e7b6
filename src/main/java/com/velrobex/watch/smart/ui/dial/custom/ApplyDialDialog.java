/*
 * Shows installation progress for a watch dial and runs the install through WearManager, acting as
 * its own OnClientDialCallBack. The caller sets either custom dial parameters or a list dial, plus
 * a listener, before the dialog is shown, because onViewHolder starts the install at once.
 * Progress callbacks rewrite the title with a percentage. Success reports the watch id and
 * dismisses, while failure reports the error and cancels the pending call through onCancelDismiss.
 * The ICall returned by the install request is kept so it can be cancelled later.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.CusDailParams;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.TListChild;

/**
 * description：ダイヤルのインストール
 */
public class ApplyDialDialog extends BasicDialog implements OnClientDialCallBack {

    private TextView contentView;
    private TextView titleView;
    private ImageView installImgView;
    private TextView cancelButton;
    private OnDialInstallListner onDialInstallListner;
    private CusDailParams cusDailParams;
    /**
     * Format string from R.string.install_dial_ing with one placeholder, which receives text such
     * as "25%".
     */
    private String progresText;
    private TListChild tListChild;
    /**
     * Handle of the running install request, held so onCancelDismiss can cancel it; it is null
     * until installDial runs.
     */
    private ICall iCall;


    public ApplyDialDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.apply_dial_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        installImgView = view.findViewById(R.id.install_img);
        titleView = view.findViewById(R.id.title_tv);
        contentView = view.findViewById(R.id.text_content);
        cancelButton = view.findViewById(R.id.cancel_tv);
        Glide.with(getContext()).load(R.raw.install_ing).into(installImgView);
        progresText = getContext().getString(R.string.install_dial_ing);
        setProgressText(0);
        setOnBackOutside(false);
        installDial(cusDailParams, tListChild);
        // Cancel only tells the listener; it neither cancels iCall nor dismisses, which
        // onCancelDismiss does.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialInstallListner) {
                    onDialInstallListner.onCancel();
                }
            }
        });
    }

    /**
     * Custom parameters win when set: their dial style goes into the response body, and its
     * picture URL, thumbnail path and render path go to installCusDail. Otherwise the list dial is
     * wrapped and sent to installDail, even if it is null.
     */
    private void installDial(CusDailParams params, TListChild listChild) {
        titleView.setText(getContext().getString(R.string.install_rep_ing));
        if (params != null) {
            String picurl = params.getDialStyle().getPicurl();
            LeResponse<CustomDialModel> leRes = new LeResponse<>();
            leRes.setBody(params.getDialStyle());
            iCall = WearManager.wz().installCusDail(picurl, params.getThumPath(), params.getRenderpath(), leRes, this);
        } else {
            LeResponse<TListChild> leRes = new LeResponse<>();
            leRes.setBody(listChild);
            iCall = WearManager.wz().installDail(leRes, this);
        }

    }

    /**
     * For per 25 the placeholder gets "25%".
     */
    private void setProgressText(int per) {
        titleView.setText(String.format(progresText, per + "%"));
    }


    /**
     * Must be called before the dialog is shown, since onViewHolder reads it once to choose the
     * install path.
     */
    public ApplyDialDialog setCusDailParams(CusDailParams cusDailParams) {
        this.cusDailParams = cusDailParams;
        return this;
    }


    /**
     * Used only when no custom parameters are set, and read once in onViewHolder, so it must be
     * set before showing.
     */
    public void settListChild(TListChild tListChild) {
        this.tListChild = tListChild;
    }

    public interface OnDialInstallListner {
        void onUpCusParams(CustomDialModel model);

        void onCancel();

        void onInstalled(int watchId);

        void onInStallFial(int err, String msg);
    }


    public ApplyDialDialog setOnDialInstallListner(OnDialInstallListner onCusDialInstallListner) {
        this.onDialInstallListner = onCusDialInstallListner;
        return this;
    }

    @Override
    public void onChanged(int i) {

    }

    @Override
    public void onUpCusParams(LeResponse leResponse) {

    }

    @Override
    public void onInstallSuccess(LeResponse leResponse) {

        // The body is cast to a byte array and decoded with DataUtil.bytesIntLittle using argument
        // 2 to get the id handed to onInstalled.
        int watchid = DataUtil.bytesIntLittle((byte[]) leResponse.getBody(), 2);
        FToast.showSuccess(getContext(), getContext().getString(R.string.install_success));
        if (onDialInstallListner != null) {
            onDialInstallListner.onInstalled(watchid);
        }
        dismiss();
    }

    @Override
    public void onLeProgress(long total, long cur, long speek) {
        // Multiplying by 100.f makes the division floating point, so cur 512 of total 2048 gives
        // 25; a total of 0 yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE or
        // 0.
        int per = (int) ((cur * 100.f) / total);
        setProgressText(per);
    }

    @Override
    public void onLeFailure(int err, String msg) {
        // Ignores failures once the dialog is gone, so no toast or listener call follows a
        // dismissal.
        if (!isShowing()) return;
        FToast.showWrong(getContext(), getContext().getString(R.string.install_fail));
        if (onDialInstallListner != null) {
            onDialInstallListner.onInStallFial(err, msg);
        }
        onCancelDismiss();

    }

    /**
     * description：インストールをキャンセル
     */
    public void onCancelDismiss() {
        // Cancels the request if one was started, then closes the dialog; used by onLeFailure and
        // callable from outside.
        if (iCall != null) {
            iCall.cancel();
        }
        dismiss();
    }
}
