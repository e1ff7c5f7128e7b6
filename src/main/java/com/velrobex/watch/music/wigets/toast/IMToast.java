/*
 * Toast with an optional icon above optional text. The constructor stores both, applies the Toast
 * length and, when non-zero, the gravity with no offset, then builds the view through bindView.
 */
package com.velrobex.watch.music.wigets.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class IMToast extends AbsMToast {

    private int icon;
    private CharSequence text;

    public IMToast(Context context, int id, CharSequence text, int duration,int gravity) {
        super(context);
        this.icon = id;
        this.text = text;
        setDuration(duration);
        if(gravity!=0)
            setGravity(gravity,0,0);
        bindView(context);
    }

    @Override
    protected int setContainerView() {
        // This layout must contain the icon_tick and text_tos views looked up in onViewCreated.
        return R.layout.ms_toast_top_icon;
    }

    @Override
    protected void onViewCreated(View view) {
        ImageView success=view.findViewById(R.id.icon_tick);
        // Both parts start hidden and each is shown only when given, so icon 0 with null or empty
        // text gives an empty layout.
        success.setVisibility(View.GONE);
        TextView textTv=view.findViewById(R.id.text_tos);
        textTv.setVisibility(View.GONE);
        if(icon!=0){
            success.setImageResource(icon);
            success.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(text)){
            textTv.setText(text);
            textTv.setVisibility(View.VISIBLE);
        }
    }
}
