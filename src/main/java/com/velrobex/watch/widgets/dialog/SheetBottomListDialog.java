/*
 * Shows a full-width dialog at the bottom of the screen with a RecyclerView list and an optional
 * cancel button. Setters store the layout manager, adapter, item decoration, cancel text and
 * cancel listener, and onViewHolder applies them, so they must be set before it runs. showBottom
 * sets the window's bottom gravity and the BottomDialog_Anim animation, then shows the dialog.
 * onStart widens the window to the screen width.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.widgets.R;

/**
 * @description: bottom dialog show list data
 */
public class SheetBottomListDialog extends BasicDialog {

    private RecyclerView listView;
    private TextView cancelView;
    private View lineView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    private DialogInterface.OnClickListener cancelListener;
    /**
     * Null hides the cancel button and its divider line; an empty string keeps them visible with
     * the layout's label.
     */
    private String cancelText;

    public SheetBottomListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.sheet_bottom_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        cancelView = (TextView) view.findViewById(R.id.cancel_btn);
        lineView = view.findViewById(R.id.linview);
        listView = (RecyclerView) view.findViewById(R.id.itemList);
        // The manager and adapter supplied by the caller are attached exactly as given through the
        // setters.
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The decoration is optional and is added only when set.
        if (itemDecoration != null)
            listView.addItemDecoration(itemDecoration);

        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);
        // Visibility depends on null rather than emptiness, unlike the label check above.
        cancelView.setVisibility(cancelText != null ? View.VISIBLE : View.GONE);
        lineView.setVisibility(cancelText != null ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, cancel simply dismisses; a listener receives BUTTON_NEUTRAL
                // and decides for itself.
                if (cancelListener != null)
                    cancelListener.onClick(SheetBottomListDialog.this, DialogInterface.BUTTON_NEUTRAL);
                else
                    dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth());
        window.setAttributes(lp);
    }

    public void setOnCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void showBottom() {
        // Gravity and animation style are set on the window before show, so the first appearance
        // already uses them.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Anim);
        super.show();
    }
}
