/*
 * A bottom option dialog that lists the question-type names and keeps one row selected. These come
 * from the same string array NoticeAdapter uses. The caller sets the preset row with setIndex
 * before the dialog builds its view, and receives the chosen text and position through
 * OnAccessItemListener. onStart gives the window 44 percent of the screen height and a light dim
 * behind it.
 */
package com.velrobex.watch.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.dialog.BasicOptionDialog;
import com.velrobex.watch.smart.dialog.OptionAdatpter;
import com.velrobex.watch.ui.R;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class QustionTypeDialog extends BasicOptionDialog {
    private QustionAdapter optAdapter;
    private OnAccessItemListener onAccessItemListener;
    /**
     * The zero-based preset row, read only when the view is built, so it must be set before
     * showing. It defaults to 0, the first type.
     */
    private int index;

    public QustionTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);

        setAdapter(optAdapter = new QustionAdapter(getContext()));
        String[] arr = getContext().getResources().getStringArray(R.array.qustion_types);
        optAdapter.setList(Arrays.asList(arr));
        // Highlights the preset choice when the dialog opens; single mode keeps one row checked.
        optAdapter.setSingel(true);
        optAdapter.selectItem(index, true);
        optAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // A tap moves the single selection and reports the text and its zero-based
                // position, but does not close the dialog. Position p names the same string that
                // NoticeAdapter.getTypeStr shows for type p+1.
                optAdapter.selectItem(position, true);
                if (onAccessItemListener != null) {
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
        lp.dimAmount = 0.15f;
        // Example: a 2000 px screen gives an 880 px tall window, with the fraction truncated by
        // the int cast.
        lp.height = (int) (getScreenHeight() * 0.44f);
        window.setAttributes(lp);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnAccessItemListener(OnAccessItemListener onAccessItemListener) {
        this.onAccessItemListener = onAccessItemListener;
    }

    public interface OnAccessItemListener {
        void onAccessItem(String qutionType, int source);
    }


    /**
     * Lets the base option adapter draw each row's selection state through super.convert, then
     * writes the type name into the label.
     */
    private class QustionAdapter extends OptionAdatpter<String> {


        public QustionAdapter(Context context) {
            super(context);
        }


        @Override
        protected void convert(@NotNull BaseViewHolder holder, String item) {
            super.convert(holder, item);
            TextView textView = holder.findView(R.id.lableview);
            textView.setText(item);
        }

    }
}
