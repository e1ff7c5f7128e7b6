/*
 * Shows a dialog from up_version_layout with a version line, a content text and two buttons.
 * Setters store the version, size, content text and two listeners, and onViewHolder reads them to
 * fill the views and wire the buttons. Each button calls its listener with which set to 0, or
 * dismisses the dialog if none is set. onStart sizes the window to the screen width less
 * dp2px(44f) and 56 percent of the screen height.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrobex.watch.widgets.R;

public class VersionDialog extends BasicDialog {

    private TextView versionTv, contentTv, upButton, unUpButton;
    private DialogInterface.OnClickListener onCancelListener, onCirmfListener;
    private CharSequence versionText, contentText;
    private String version, vsize;

    public VersionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.up_version_layout;
    }

    @Override
    protected void onViewHolder(View rootView, Bundle savedInstanceState) {
        versionTv = (TextView) rootView.findViewById(R.id.version_text);
        contentTv = (TextView) rootView.findViewById(R.id.content_text);
        upButton = (TextView) rootView.findViewById(R.id.up_btn);
        unUpButton = (TextView) rootView.findViewById(R.id.non_up);

        // The version_app string is used as a format with two slots, filled with version and vsize
        // in that order.
        String subTextFormat = getContext().getString(R.string.version_app);

        // Dashes fill both slots first and are replaced only when version and vsize are both
        // non-empty.
        versionTv.setText(String.format(subTextFormat, "--", "--"));
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(vsize)) {
            versionTv.setText(String.format(subTextFormat, version, vsize));
        }
        // The content text is set as stored, including null.
        contentTv.setText(contentText);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass 0 as which, so a listener shared by the two cannot tell them
                // apart by that argument.
                if (onCirmfListener != null) onCirmfListener.onClick(VersionDialog.this, 0);
                else dismiss();
            }
        });
        unUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) onCancelListener.onClick(VersionDialog.this, 0);
                else dismiss();
            }
        });
    }

    public void setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnCirmfListener(DialogInterface.OnClickListener onCirmfListener) {
        this.onCirmfListener = onCirmfListener;
    }

    public void setVersionText(CharSequence versionText) {
        this.versionText = versionText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVsize(String vsize) {
        this.vsize = vsize;
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth() - dp2px(44f));
        // For example, if getScreenHeight returns 2000, the window is 1120 tall.
        lp.height = (int) (getScreenHeight() * 0.56f);
        window.setAttributes(lp);
    }
}
