/*
 * Footer row inflated from alarm_add_view. It holds an add button and a sync button, and lets a
 * host attach their click listeners, hide the add button and enable or disable sync.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class AlarmAddView extends LinearLayout{

    private TextView addButton;
    private TextView syncButton;

    public AlarmAddView(Context context) {
        super(context);
        initView(context);
    }

    public AlarmAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlarmAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so both buttons are found before any setter uses them.
     */
    private void initView(Context context){
        inflate(context, R.layout.alarm_add_view, this);
        addButton = findViewById(R.id.add_alarm_btn);
        syncButton = findViewById(R.id.sync_alarm_btn);
    }

    public void setAddButtonVisibility(int v){
        addButton.setVisibility(v);
    }

    public void setOnAddListener(View.OnClickListener listener){
        addButton.setOnClickListener(listener);
    }

    public void setOnSyncListener(View.OnClickListener listener){
        syncButton.setOnClickListener(listener);
    }

    public void setSyncEnabled(boolean enbaled){
        syncButton.setEnabled(enbaled);
    }
}
