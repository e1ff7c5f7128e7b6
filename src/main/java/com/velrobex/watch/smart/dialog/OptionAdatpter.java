/*
 * Base adapter for the option dialogs: each row uses one shared layout with a rounded container
 * and a radio button, and subclasses add the label. Checked state lives in a map keyed by row
 * index rather than in the items. selectItem changes the map and redraws every row, and convert
 * reads it back while binding.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class OptionAdatpter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Row index to checked flag. A missing key counts as unchecked.
     */
    protected Map<Integer, Boolean> seleMap = new HashMap<>();
    private int raduis;
    private boolean isSingel;

    public OptionAdatpter(Context context) {
        super(R.layout.dialog_option_item);
        // The corner radius is read once, in pixels, from the dp30 dimension resource.
        raduis = context.getResources().getDimensionPixelSize(R.dimen.dp30);
    }

    public void setSingel(boolean singel) {
        isSingel = singel;
    }

    /**
     * In single mode the map is cleared and only index is stored with check. Otherwise check is
     * ignored and the row's state is flipped, so two calls on row 3 leave it unchecked.
     */
    public void selectItem(int index, boolean check) {
        if (isSingel) {
            seleMap.clear();
            seleMap.put(index, check);
            notifyDataSetChanged();
        } else {
            seleMap.put(index, !isSelectItem(index));
            notifyDataSetChanged();
        }

    }

    public boolean isSelectItem(int index) {
        // Returns false for a row that was never selected, instead of unboxing a null.
        return seleMap.get(index) == null ? false : seleMap.get(index);
    }

    @Override
    protected void convert(BaseViewHolder holder, T t) {
        RoundLinearLayout layout = (RoundLinearLayout) holder.itemView;
        RadioButton rbtnView = holder.findView(R.id.check_rbtn);
        layout.setRadius(raduis);
        // The position comes from getItemPosition, which finds the first equal item, so rows with
        // equal strings show the first one's checked state.
        int position = getItemPosition(t);
        rbtnView.setChecked(isSelectItem(position));

    }


    protected void setLableText(BaseViewHolder holder, CharSequence sequence) {
        holder.setText(R.id.lableview, sequence);
    }
}
