/*
 * Shows a full-width dialog inflated from permision_dialog, holding an optional icon, title and
 * message and a cancel/confirm pair. Chained setters store values, and onCreate reads them once
 * after super.onCreate to fill the views and wire the buttons. Cancel passes BUTTON_NEUTRAL to its
 * listener, or dismisses when there is none. Confirm passes BUTTON_POSITIVE and does nothing
 * without a listener. onStart stretches the window to getScreenWidth.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrobex.watch.widgets.R;

public class PermissionDialog extends BasicDialog {


    private CharSequence title;
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private int icon;
    private DialogInterface.OnClickListener onCancelListener, onConfirmListener;
    private ImageView iconView;
    private TextView titleView, contentView;
    private TextView buttonCancel, buttonConfirm;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        // The background is passed to setDrawableBackground in the constructor, before onCreate
        // inflates any layout.
        setDrawableBackground(context.getDrawable(R.drawable.dialog_top_raduis_shape));
    }

    @Override
    protected int setContainerView() {
        // Returns 0; the layout is set directly in onCreate instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permision_dialog);
        iconView = (ImageView) findViewById(R.id.icon_view);
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.text_content);
        buttonCancel = (TextView) findViewById(R.id.button_cancel);
        buttonConfirm = (TextView) findViewById(R.id.button_confirm);


        // Zero keeps the layout's icon, -1 hides the view, and any other id replaces the image.
        if (icon != 0) iconView.setImageResource(icon);
        iconView.setVisibility(icon != -1 ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // An empty or null title or message hides its view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(!TextUtils.isEmpty(message) ? message : "");
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        // Empty button texts keep the labels from the layout.
        if (!TextUtils.isEmpty(cancelText)) buttonCancel.setText(cancelText);
        if (!TextUtils.isEmpty(confirmText)) buttonConfirm.setText(confirmText);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) onCancelListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_NEUTRAL);
                else dismiss();
            }
        });
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm listener the click leaves the dialog open.
                if (onConfirmListener != null) onConfirmListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    protected void onStart() {
        // Only the width changes, to the full value from getScreenWidth; the height keeps whatever
        // the attributes already hold.
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth());
        window.setAttributes(lp);
    }

    public PermissionDialog setIcon(int icon) {
        this.icon = icon;
        return PermissionDialog.this;
    }

    public PermissionDialog setTitleText(CharSequence title) {
        this.title = title;
        return PermissionDialog.this;
    }

    public PermissionDialog setMessage(CharSequence message) {
        this.message = message;
        return PermissionDialog.this;
    }

    public PermissionDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return PermissionDialog.this;
    }

    public PermissionDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return PermissionDialog.this;
    }

    public PermissionDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return PermissionDialog.this;
    }

    public PermissionDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return PermissionDialog.this;
    }
}
