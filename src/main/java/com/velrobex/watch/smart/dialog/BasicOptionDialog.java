/*
 * Base dialog with a title, a vertical RecyclerView list and a cancel/confirm bottom bar;
 * subclasses supply the list adapter through setAdapter. Callers configure it with chained
 * setters. The title is read once when the views are bound, while the two click listeners are read
 * at click time, so those may be set later. Subclasses can override the protected no-argument
 * setOnCancelListener and setOnConfirmListener to replace the default button wiring.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class BasicOptionDialog extends BasicDialog {


    private TextView titleView;
    private RecyclerView listView;
    private View bottomView;
    protected TextView cancelView;
    protected TextView confirmView;
    protected DialogInterface.OnClickListener onCancelListener;
    protected DialogInterface.OnClickListener onConfirmListener;
    private String titleText;
    public BasicOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.option_dialog;
    }

    @Override
    protected void onViewHolder(View root, Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.option_title);
        listView = root.findViewById(R.id.optionlist);
        bottomView = root.findViewById(R.id.optin_bottom);
        cancelView = root.findViewById(R.id.option_cancel);
        confirmView = root.findViewById(R.id.option_confirm);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        // titleText is read only here, so setTitleText has to be called before the views are bound
        // for the title to appear.
        titleView.setText(titleText);

        setOnCancelListener();
        setOnConfirmListener();

    }

    /**
     * Without a cancel listener the button dismisses the dialog; with one, the listener gets which
     * 0 and dismissing is left to it.
     */
    protected void setOnCancelListener(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCancelListener != null){
                    onCancelListener.onClick(BasicOptionDialog.this, 0);
                }else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 确认
     */
    protected void setOnConfirmListener(){
        // Confirm passes which 1 and does nothing when no listener is set; it never dismisses the
        // dialog on its own.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onConfirmListener != null){
                    onConfirmListener.onClick(BasicOptionDialog.this, 1);
                }
            }
        });
    }

    protected void onCancel(DialogInterface dialog, int which){

    }

    /**
     * vis is a View visibility constant such as View.GONE, applied to the whole bottom bar.
     */
    protected void setBottomViewVis(int vis){
        bottomView.setVisibility(vis);
    }


    /**
     * Usable only after onViewHolder has bound listView.
     */
    protected void setAdapter(RecyclerView.Adapter adapter){
        listView.setAdapter(adapter);
    }

    public BasicOptionDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Overload of the protected hook of the same name; this one only stores the listener that the
     * hook's click handler reads.
     */
    public BasicOptionDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return  this;
    }

    public BasicOptionDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }
}
