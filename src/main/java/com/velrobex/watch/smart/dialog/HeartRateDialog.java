/*
 * Shows a single-choice list of heart-rate options read from a string-array resource, in a window
 * 45% of the screen high. Each row is drawn by a private adapter that adds the string as a label
 * under the base radio button. Tapping a row makes it the only checked row, then hands the dialog,
 * row index and string to the optional listener. No row is checked before the first tap, since
 * nothing preselects one.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.Arrays;

public class HeartRateDialog extends BasicOptionDialog {
    private OnRateItemClickListener rateItemClickListener;
    private HeartRateAdapter rateAdapter;

    public HeartRateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        String[] arrs = getContext().getResources().getStringArray(R.array.heart_rates);
        rateAdapter = new HeartRateAdapter(getContext());
        // Single mode makes each selectItem call clear every other row's state first.
        rateAdapter.setSingel(true);
        rateAdapter.setList(Arrays.asList(arrs));
        setAdapter(rateAdapter);
        // The listener field is read at tap time, so one set after the view is built still
        // receives taps.
        rateAdapter.setOnItemClickListener((adapter, view1, position) -> {
            rateAdapter.selectItem(position, true);
            if (rateItemClickListener != null) {
                rateItemClickListener.onRateItem(HeartRateDialog.this, position, (String) adapter.getItem(position));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = .15f;
        // The cast truncates, so a 2000 px screen gives a 900 px tall window.
        lp.height = (int) (getScreenHeight() * 0.45f);
        window.setAttributes(lp);
    }

    /**
     * The base convert sets the radio state, then this adds the label.
     */
    private class HeartRateAdapter extends OptionAdatpter<String> {

        public HeartRateAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            super.convert(holder, s);
            setLableText(holder, s);
        }
    }

    /**
     * Returns this so the setter can be chained.
     */
    public HeartRateDialog setRateItemClickListener(OnRateItemClickListener rateItemClickListener) {
        this.rateItemClickListener = rateItemClickListener;
        return this;
    }

    public interface OnRateItemClickListener {
        void onRateItem(Dialog dialog, int position, String model);
    }
}
