/*
 * Shows a single-choice list of blood-oxygen options from a string-array resource, in a window 43%
 * of the screen high. Rows are bound by a private adapter that puts each string next to the base
 * radio button. A tap checks only the tapped row and passes the dialog, position and string to the
 * optional listener. Nothing is checked until the first tap.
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

public class HeartSo2Dialog extends BasicOptionDialog {
    private OnSo2ItemClickListener so2ItemClickListener;
    private HeartSo2Adapter rateAdapter;

    public HeartSo2Dialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        String[] arrs = getContext().getResources().getStringArray(R.array.heart_so2_rates);
        rateAdapter = new HeartSo2Adapter(getContext());
        // With single mode on, each selection clears the others before marking the new row.
        rateAdapter.setSingel(true);
        rateAdapter.setList(Arrays.asList(arrs));
        setAdapter(rateAdapter);
        // The tapped row is marked before the listener runs, so the list already shows the choice
        // when the callback fires.
        rateAdapter.setOnItemClickListener((adapter, view1, position) -> {
            rateAdapter.selectItem(position, true);
            if (so2ItemClickListener != null) {
                so2ItemClickListener.onRateItem(HeartSo2Dialog.this, position, (String) adapter.getItem(position));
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
        // The window is 43% of the screen height, truncated by the cast.
        lp.height = (int) (getScreenHeight() * 0.43f);
        window.setAttributes(lp);
    }

    private class HeartSo2Adapter extends OptionAdatpter<String> {

        public HeartSo2Adapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            super.convert(holder, s);
            setLableText(holder, s);
        }
    }

    /**
     * Returns this for chaining.
     */
    public HeartSo2Dialog setSo2ItemClickListener(OnSo2ItemClickListener rateItemClickListener) {
        this.so2ItemClickListener = rateItemClickListener;
        return this;
    }

    public interface OnSo2ItemClickListener {
        void onRateItem(Dialog dialog, int position, String model);
    }
}
