/*
 * Confirmation dialog with an icon, title, message and cancel and confirm buttons, filled from
 * values set through its chained setters before it is first shown. onCreate binds those values to
 * the permision_dialog layout, hiding the title or message when empty and the icon when it is -1,
 * and wires each button to its listener. onStart stretches the window to the full screen width
 * recorded by BasicDialog.
 */
package com.velrobex.watch.music.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class PermissionDialog extends BasicDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonCancel;
    private TextView buttonConfirm;
    private int icon;
    private CharSequence title;
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private DialogInterface.OnClickListener onCancelListener;
    private DialogInterface.OnClickListener onConfirmListener;

    public PermissionDialog(Context context) {
        super(context);
        setDrawableBackground(context.getDrawable(R.drawable.dialog_top_raduis_shape));
    }

    @Override
    protected int setContainerView() {
        // 0 makes BasicDialog skip its frame; the layout is set directly in onCreate below.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permision_dialog);

        iconView = findViewById(R.id.icon_view);
        titleView = findViewById(R.id.title_tv);
        contentView = findViewById(R.id.text_content);
        buttonCancel = findViewById(R.id.button_cancel);
        buttonConfirm = findViewById(R.id.button_confirm);

        // The icon has three cases: 0 keeps the layout's image and shows it, -1 hides the view,
        // and any other value is loaded as a resource and shown.
        if (0 != icon) {
            iconView.setImageResource(icon);
        }
        iconView.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
        // A null or empty title both clears the text and hides the view; the message below works
        // the same way.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(TextUtils.isEmpty(message) ? "" : message);
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Without custom text the buttons keep the labels from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            buttonCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            buttonConfirm.setText(confirmText);
        }
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports BUTTON_NEUTRAL to its listener and leaves dismissing to it; with
                // no listener the tap just dismisses.
                if (onCancelListener != null) {
                    onCancelListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    dismiss();
                }
            }
        });
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses on its own, so the listener must close the dialog; with
                // none set the tap does nothing.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

    }

    @Override
    protected void onStart() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width becomes the display width in pixels, which onCreate has already measured because
        // onCreate runs before onStart.
        lp.width = (int) getScreenWidth();
        window.setAttributes(lp);
    }

    /**
     * Setters only store values that onCreate reads once, so changes after the first show do not
     * update the views.
     */
    public PermissionDialog setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public PermissionDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public PermissionDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public PermissionDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PermissionDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Listeners are read at click time, so setting them after creation still takes effect.
     */
    public PermissionDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public PermissionDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }
}
