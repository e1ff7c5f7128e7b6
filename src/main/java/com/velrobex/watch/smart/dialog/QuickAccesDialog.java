/*
 * Offers a single-choice list of quick-access modes from a string-array resource, in a window 60%
 * of the screen high. The row stored by setQuickAccess is checked when the view is built; it
 * defaults to 0. A tap moves the check to that row and passes the mode string and its index to the
 * optional listener. The setters return nothing, so they are called one by one before the dialog
 * is shown.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.Arrays;

public class QuickAccesDialog extends BasicOptionDialog {
    private QuickAccesAdapter optAdapter;
    private OnAccessItemListener onAccessItemListener;
    /**
     * Index checked when the list is built. It is passed to selectItem without a range check, so a
     * negative or too-large value is stored but matches no row, and nothing appears checked.
     */
    private int quickAccess;

    public QuickAccesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        optAdapter = new QuickAccesAdapter(getContext());
        setAdapter(optAdapter);
        String[] arr = getContext().getResources().getStringArray(R.array.qick_arr);
        optAdapter.setList(Arrays.asList(arr));
        // Single mode keeps at most one row checked.
        optAdapter.setSingel(true);
        // This runs once while the view is built, so a later setQuickAccess has no visible effect.
        optAdapter.selectItem(quickAccess, true);
        optAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In single mode the tapped row becomes the only checked row.
                optAdapter.selectItem(position, true);
                if (onAccessItemListener != null) {
                    // Unlike the other option dialogs, the callback gets the mode string first and
                    // the position second, with no dialog reference.
                    onAccessItemListener.onAccessItem((String) adapter.getItem(position), position);
                }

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
        // The window is 60% of the screen height, truncated to whole pixels.
        lp.height = (int) (getScreenHeight() * 0.6f);
        window.setAttributes(lp);
    }


    private class QuickAccesAdapter extends OptionAdatpter<String> {

        public QuickAccesAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String t) {
            super.convert(holder, t);
            // Sets the label view directly, using the same id that setLableText writes.
            TextView textView = holder.findView(R.id.lableview);
            textView.setText(t);

        }
    }

    /**
     * Only read while the view is built, so it must be called before that.
     */
    public void setQuickAccess(int quickAccess) {
        this.quickAccess = quickAccess;
    }

    public void setOnAccessItemListener(OnAccessItemListener onAccessItemListener) {
        this.onAccessItemListener = onAccessItemListener;
    }

    public interface OnAccessItemListener {
        void onAccessItem(String mode, int position);
    }
}
