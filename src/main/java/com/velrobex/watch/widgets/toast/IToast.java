/*
 * Toast with an optional icon above optional text, built through the AbsToast layout flow.
 */
package com.velrobex.watch.widgets.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

public class IToast extends AbsToast {

    private int icon;

    private CharSequence text;

    /**
     * duration is the platform Toast length constant, separate from the AbsToast millisecond
     * timer; gravity 0 keeps the platform default position.
     */
    public IToast(Context context, int icon, CharSequence text, int duration, int gravity) {
        super(context);
        this.icon = icon;
        this.text = text;
        this.setDuration(duration);
        if (gravity != 0) {
            setGravity(gravity, 0, 0);
        }
        // Must come after the fields are assigned, since onViewCreated reads icon and text.
        bindView(context);
    }


    @Override
    protected int setContainerView() {
        return R.layout.toast_top_icon;
    }

    @Override
    protected void onViewCreated(View v) {
        ImageView tickView = v.findViewById(R.id.icon_tick);
        // Both views start hidden and are shown only when given content, so a toast with neither
        // is an empty frame.
        tickView.setVisibility(View.GONE);
        TextView textView = v.findViewById(R.id.text_tos);
        textView.setVisibility(View.GONE);
        if (icon != 0) {
            tickView.setImageResource(icon);
            tickView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

    }
}
