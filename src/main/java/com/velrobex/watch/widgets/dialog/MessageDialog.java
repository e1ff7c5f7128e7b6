/*
 * Builds a dialog with an optional icon, title and message, and either a cancel/confirm pair or
 * one confirm button. The chained setters only store values. onViewHolder reads them once to fill
 * the views from message_dialog_view and wire the buttons, so settings changed after that do not
 * reach the screen. Cancel reports BUTTON_NEUTRAL, or dismisses when no listener is set. Confirm
 * only calls its listener, so the confirm listener must dismiss the dialog itself if needed.
 * onStart narrows the window to the screen width less dp2px(64f).
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrobex.watch.widgets.R;

/**
 * @description: 全局对话框
 */
public class MessageDialog extends BasicDialog {

    /**
     * This mode hides the two-button row and shows the single confirm button; any other mode keeps
     * the layout's default buttons.
     */
    public final static int SINGLE = 1;
    private CharSequence title;
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private int mode, icon;
    private int confirmColor;
    private DialogInterface.OnClickListener onCancelListener, onConfirmListener;
    private ImageView iconView;
    private boolean isLinkMethod;
    private TextView titleView, contentView;
    private TextView buttonCancel, buttonConfirm, singButton;
    private View doubleView;

    /**
     * Shared by the double-row and single confirm buttons; with no listener a click does nothing
     * and the dialog stays open.
     */
    private View.OnClickListener confrmlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onConfirmListener != null) onConfirmListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
        }
    };

    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.message_dialog_view;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        iconView = (ImageView) view.findViewById(R.id.icon_view);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        contentView = (TextView) view.findViewById(R.id.text_content);
        buttonCancel = (TextView) view.findViewById(R.id.button_cancel);
        buttonConfirm = (TextView) view.findViewById(R.id.button_confirm);
        singButton = (TextView) view.findViewById(R.id.sing_button);
        doubleView = view.findViewById(R.id.double_layout);

        if (icon != 0) iconView.setImageResource(icon);
        // Icon 0 keeps the layout drawable visible, only -1 hides the icon view, and any other
        // value replaces the image.
        iconView.setVisibility(icon != -1 ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // An empty or null title hides the view instead of leaving a blank line; the message below
        // works the same way.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(!TextUtils.isEmpty(message) ? message : "");
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Lets links inside a spanned message respond to taps.
        if (isLinkMethod) contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Zero means no color override.
        if (confirmColor != 0) buttonConfirm.setTextColor(confirmColor);

        if (!TextUtils.isEmpty(cancelText)) buttonCancel.setText(cancelText);

        // The same text labels both the double-row confirm and the single button, so either mode
        // shows it.
        if (!TextUtils.isEmpty(confirmText)) {
            buttonConfirm.setText(confirmText);
            singButton.setText(confirmText);
        }
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neutral, not negative, is passed as the button id for cancel.
                if (onCancelListener != null) onCancelListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEUTRAL);
                else dismiss();
            }
        });
        buttonConfirm.setOnClickListener(confrmlistener);

        // Only SINGLE changes visibility, and the single button gets the same confirm handler.
        if (mode == SINGLE) {
            doubleView.setVisibility(View.GONE);
            singButton.setVisibility(View.VISIBLE);
            singButton.setOnClickListener(confrmlistener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, if getScreenWidth returns 1080 and dp2px(64f) returns 168, the window
        // becomes 912 wide.
        lp.width = (int) (getScreenWidth() - dp2px(64f));
        window.setAttributes(lp);
    }

    public MessageDialog setLinkMethod(boolean linkMethod) {
        isLinkMethod = linkMethod;
        return MessageDialog.this;
    }

    public MessageDialog setIcon(int icon) {
        this.icon = icon;
        return MessageDialog.this;
    }

    public MessageDialog setTitleText(CharSequence title) {
        this.title = title;
        return MessageDialog.this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return MessageDialog.this;
    }

    public MessageDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return MessageDialog.this;
    }

    public MessageDialog setMode(int mode) {
        this.mode = mode;
        return MessageDialog.this;
    }

    public MessageDialog setConfirmTextColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return MessageDialog.this;
    }

    public MessageDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return MessageDialog.this;
    }

    public MessageDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return MessageDialog.this;
    }

    public MessageDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return MessageDialog.this;
    }

    @Override
    public MessageDialog setOnBackOutside(boolean backOutside) {
        // Overridden only to return this type, so the call can sit in a chain of MessageDialog
        // setters.
        super.setOnBackOutside(backOutside);
        return MessageDialog.this;
    }
}
