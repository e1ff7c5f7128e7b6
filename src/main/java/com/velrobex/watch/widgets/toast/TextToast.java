/*
 * Text-only toast; the four-argument constructor is the six-argument one with zero offsets.
 */
package com.velrobex.watch.widgets.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

public class TextToast extends AbsToast {

    private CharSequence text;

    public TextToast(Context context, CharSequence text, int duration, int gravity) {
        this(context, text, duration, 0, 0, gravity);
    }

    public TextToast(Context context, CharSequence text, int duration, int xOfft, int yOfft, int gravity) {
        super(context);
        this.text = text;
        this.setDuration(duration);
        // Offsets are applied only together with a non-zero gravity; with gravity 0 they are
        // ignored.
        if (gravity != 0) {
            setGravity(gravity, xOfft, yOfft);
        }
        // Called last so onViewCreated sees the stored text.
        bindView(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.text_toast_view;
    }

    @Override
    protected void onViewCreated(View v) {
        TextView textView = v.findViewById(R.id.text_tos);
        // Hidden unless the text is non-empty, so null or "" shows no text line.
        textView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

    }
}
