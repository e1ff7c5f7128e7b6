/*
 * Builds one row of the profile menu from its own layout: an icon, a label, an optional
 * description line and a dot indicator. Callers set each part through the setters after inflation.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

/**
 * 个人资料选项View
 */
public class ProfileOption extends LinearLayout {
    private ImageView iconView;
    private TextView optLable;
    private TextView optDesText;
    private View pointView;
    private View optSubLayout;

    public ProfileOption(Context context) {
        super(context);
        initView(context);
    }

    public ProfileOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.profile_option_view, this);
        iconView = (ImageView) findViewById(R.id.opt_icon);
        optLable = (TextView) findViewById(R.id.opt_lable);
        optDesText = (TextView) findViewById(R.id.opt_des);
        optSubLayout = findViewById(R.id.sub_text_layout);
        pointView = findViewById(R.id.point_view);
    }

    /**
     * A zero resource id is ignored, so the row keeps the icon from its layout.
     */
    public void setIcon(int icon) {
        if (icon == 0) return;
        iconView.setImageResource(icon);
    }

    public void setOptLable(CharSequence text) {
        optLable.setText(text);
    }

    /**
     * A null or empty description clears the text and hides the whole sub-text layout, so the row
     * has no empty line.
     */
    public void setOptDesText(CharSequence des) {
        optDesText.setText(TextUtils.isEmpty(des) ? "" : des);
        optSubLayout.setVisibility(TextUtils.isEmpty(des) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the small dot, for example to flag that a new version is available.
     */
    public void showUpCircle(boolean isShow) {
        pointView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
