/*
 * Shows a single market dial and installs it on the connected watch. The market id from the Intent
 * drives a NineSDK detail request. onSuccess keeps the result, loads its preview, fills in name,
 * size and description, then asks the watch whether that dial is already installed to set the
 * button. Apply passes the kept detail to ApplyDialDialog with this activity as its listener, so
 * install, cancel and failure all update the same button.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.custom.ApplyDialDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.TListChild;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.Locale;

public class DialDetailsActivity extends ToolBarActivity implements OnRequestCallBack<DialDetail>, ApplyDialDialog.OnDialInstallListner {
    private TextView dialNameView, dialSizeView, dialDetailView, noticeView;
    private ImageView dialImgeView;
    private RequestOptions options;
    private Button applyButton;
    /**
     * Null until the detail request succeeds, so the apply click ignores taps until then.
     */
    private DialDetail tListChild;
    private int marketid;
    private ApplyDialDialog instalDialog;
    /**
     * Chosen in onCreate from the watch model and reused by loadImge as both placeholder and
     * fallback.
     */
    private int placeholderRes;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_dial_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialImgeView = findViewById(R.id.dial_bigview);
        dialNameView = findViewById(R.id.dialnameview);
        dialSizeView = findViewById(R.id.dialsizeview);
        dialDetailView = findViewById(R.id.detailview);
        noticeView = findViewById(R.id.notice_tv);
        applyButton = findViewById(R.id.apply_btn);

        options = new RequestOptions();
        Glide.with(this).clear(dialImgeView);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleText(title);
        // Defaults to -1 when the extra is missing; the detail request is made with that value
        // too.
        marketid = intent.getIntExtra("marketid", -1);
        // Fills the size label with a zero size until the real value arrives.
        setDialResSize("0");
        WearDevice wearDevice = WearManager.wz().getWearDevice();
        int drawablerid = R.drawable.dial_circi_load_def;
        // A W5 watch gets the rectangular placeholder; with no device, or any other model, the
        // round one is used.
        if (wearDevice != null && WBuild.isW5Watch(wearDevice.getDeviceId())) {
            drawablerid = R.drawable.dial_rect_load_def;
        }
        placeholderRes = drawablerid;
        Drawable drawable = getDrawable(drawablerid);
        dialImgeView.setBackground(drawable);
        NineSDK.watch().getDialDetails(marketid, this);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WearManager.wz().isConnected() || tListChild == null) {
                    return;
                }

                installDialToWatch(tListChild);

            }
        });

    }

    /**
     * Puts the button in its disabled installing state before the dialog opens. It stays that way
     * until one of the listener callbacks calls setInstallText.
     */
    private void installDialToWatch(TListChild tListChild) {
        applyButton.setEnabled(false);
        applyButton.setText(R.string.dial_installeing);
        instalDialog = new ApplyDialDialog(this);
        instalDialog.settListChild(tListChild);
        instalDialog.setOnDialInstallListner(this);
        instalDialog.setOnBackOutside(false);
        instalDialog.show();
    }

    private void loadImge(String targetImgeUrl) {
        RequestManager manager = Glide.with(this);
        RequestBuilder<Drawable> builder = manager.load(targetImgeUrl).placeholder(placeholderRes)
                .fallback(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.into(dialImgeView);
    }

    private void setInstallText(boolean installed) {
        applyButton.setText(installed ? R.string.dial_installed_t : R.string.dial_install_free);
        applyButton.setEnabled(!installed);
    }

    private void setDialResSize(String ressize) {
        String format = getString(R.string.dial_size_unit);
        String ressize_format = "";
        try {
            // The parsed number is scaled by 5 and then by 1024 before it is formatted as bytes.
            // For example, "100" becomes 500 and then 512000 bytes for formatFileSize. Text that
            // does not parse is shown as given, with KB appended.
            float ressize_ = Float.parseFloat(ressize) * 5;
            long displaysize = (long) (ressize_ * 1024);
            ressize_format = Formatter.formatFileSize(this, displaysize);
        } catch (NumberFormatException e) {
            ressize_format = ressize + "KB";
            e.printStackTrace();
        }
        dialSizeView.setText(String.format(format, ressize_format));
    }

    private boolean isZH() {
        // Only the language is compared, so any Chinese locale, not just simplified Chinese, gets
        // the Chinese watch name.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSuccess(DialDetail res) {
        tListChild = res;
        loadImge(res.getPicurl());
        dialNameView.setText(isZH() ? res.getWatchname() : res.getWatchnameen());
        setDialResSize(res.getRessize());
        if (!TextUtils.isEmpty(res.getDesc())) {
            dialDetailView.setText(res.getDesc());
        }

        // A code of 1 from the watch means installed, which disables the button. Any other code
        // shows the free install text and enables it. A failed query leaves the button unchanged.
        WearManager.wz().checkDialInstall(res.getWatchid(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                int code = res.getCode();
                setInstallText(code == 1);
            }

            @Override
            public void onLeFailure(int error, String e) {

            }
        });
    }

    @Override
    public void onFailed(int code, Throwable t) {
        FToast.showWrong(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onInstalled(int watchid) {
        FToast.showSuccess(this, getString(R.string.install_success));
        setInstallText(true);
    }

    @Override
    public void onUpCusParams(CustomDialModel model) {

    }

    @Override
    public void onCancel() {
        // Nothing changes unless the user confirms. On confirm, the button is reset and
        // onCancelDismiss is called on the install dialog.
        showMessageDialog(getString(R.string.cancel_install_title), getString(R.string.cancel_install_des))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    setInstallText(false);
                    if (instalDialog != null) {
                        instalDialog.onCancelDismiss();
                    }
                }).show();
    }

    @Override
    public void onInStallFial(int coe, String msg) {
        // A failed install re-enables the button so the install can be tried again.
        setInstallText(false);
        FToast.showWrong(this, getString(R.string.install_fail));
    }
}
