/*
 * Text-only toast. It stores the text, applies the Toast length and, when gravity is non-zero, the
 * gravity with the given offsets, then bindView inflates ms_text_toast_view into the shared
 * wrapper.
 */
package com.velrobex.watch.music.wigets.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class MusicToast extends AbsMToast {

    private CharSequence text;

    public MusicToast(Context context, CharSequence text, int duration,int gravity) {
        // Delegates with zero x and y offsets.
        this(context,text,duration,0,0,gravity);
    }

    public MusicToast(Context context, CharSequence text, int duration,int xOffset,int yOffset,int gravity){
        super(context);
        this.text=text;
        setDuration(duration);
        if(gravity!=0)
            setGravity(gravity,xOffset,yOffset);
        bindView(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.ms_text_toast_view;
    }

    @Override
    protected void onViewCreated(View view) {
        TextView textTv=view.findViewById(R.id.text_tos);
        // The label stays hidden for null or empty text, leaving only the wrapper.
        textTv.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(text)){
            textTv.setText(text);
            textTv.setVisibility(View.VISIBLE);
        }
    }

}
