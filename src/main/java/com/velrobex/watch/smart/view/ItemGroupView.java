/*
 * Rounded settings-row widget that inflates item_group_view and exposes its icon, left label,
 * right-hand text and divider line. It keeps no state beyond the child views found once in
 * initView, so each setter or getter forwards to exactly one child.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

public class ItemGroupView extends RoundLinearLayout {
    private ImageView imageView;
    private TextView lableTv;
    private TextView textTv;
    private View lineView;

    public ItemGroupView(Context context) {
        super(context);
        initView(context);
    }

    public ItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every lookup depends on the ids in item_group_view; an id the layout lacks leaves that field
     * null, and its setter then fails.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_group_view, this);
        imageView = findViewById(R.id.icon);
        lableTv = findViewById(R.id.lable);
        textTv = findViewById(R.id.text);
        lineView = findViewById(R.id.line);
    }

    /**
     * icon is a drawable resource id that goes straight to setImageResource.
     */
    public void setIcon(int icon) {
        imageView.setImageResource(icon);
    }

    public void setLableText(CharSequence lable) {
        this.lableTv.setText(lable);
    }

    public CharSequence getLableText() {
        return lableTv.getText();
    }

    public void setRightText(CharSequence text) {
        textTv.setText(text);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), so the value text can be
     * hidden without clearing it.
     */
    public void setRightTextVisibility(int visibility) {
        textTv.setVisibility(visibility);
    }

    public CharSequence getRightText() {
        return textTv.getText();
    }

    /**
     * Also takes a View visibility constant; only the divider line is affected.
     */
    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
