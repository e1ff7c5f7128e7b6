/*
 * Lets the user pick one language from a string-array resource, in a window 28% of the screen
 * high. The row at selectItem is checked when the list is built, so row 0 starts checked unless a
 * caller first passes a negative index. A tap moves the check to that row and passes the dialog,
 * index and language string to the optional listener. The setters return the dialog so they can be
 * chained before showing.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.Arrays;

public class LangDialog extends BasicOptionDialog {
    private OnLangItemClickListener onLangItemClickListener;
    private String[] langArr;
    private LangAdapter langAdapter;
    /**
     * Index of the row to check when the view is built. It defaults to 0, and any negative value
     * means none.
     */
    private int selectItem;

    public LangDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        langArr = getContext().getResources().getStringArray(R.array.lang_arr);
        langAdapter = new LangAdapter(getContext());
        // The list is filled before single mode is set, which is harmless because nothing is
        // selected until later.
        langAdapter.setList(Arrays.asList(langArr));
        langAdapter.setSingel(true);
        setAdapter(langAdapter);
        // This check is the only place selectItem is read, so calling setSelectItem after the view
        // is built changes nothing on screen.
        if (selectItem >= 0) {
            langAdapter.selectItem(selectItem, true);
        }
        langAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting in single mode drops the earlier check, including the preselected row.
                langAdapter.selectItem(position, true);
                if (onLangItemClickListener != null) {
                    onLangItemClickListener.onLangItem(LangDialog.this, position, (String) adapter.getItem(position));
                }

            }
        });

    }

    /**
     * Must be called before the view is built for it to take effect.
     */
    public LangDialog setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = .15f;
        // The window is 28% of the screen height.
        lp.height = (int) (getScreenHeight() * 0.28f);
        window.setAttributes(lp);

    }

    public LangDialog setOnLangItemClickListener(OnLangItemClickListener onLangItemClickListener) {
        this.onLangItemClickListener = onLangItemClickListener;
        return this;
    }

    public interface OnLangItemClickListener {
        void onLangItem(Dialog dialog, int position, String lang);
    }

    private class LangAdapter extends OptionAdatpter<String> {

        public LangAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            super.convert(holder, s);
            setLableText(holder, s);
        }
    }
}
