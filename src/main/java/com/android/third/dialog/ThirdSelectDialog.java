/*
 * Shows a bottom-sheet list of four third-party sign-in choices, each row with an icon, a name and
 * one shared caption. The constructor builds the adapter and fills it once, pairing a fixed icon
 * array with a string-array resource by index. The listener given to setOnItemClickListener is
 * stored in a field and passed to the adapter only when onViewHolder runs. A listener set after
 * that callback is kept but never reaches the adapter.
 */
package com.android.third.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.third.R;
import com.android.third.sharesdk.LineDecoration;
import com.android.third.sharesdk.model.ThirdItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.widgets.dialog.SheetBottomListDialog;

import java.util.ArrayList;
import java.util.List;

public class ThirdSelectDialog extends SheetBottomListDialog {

    /**
     * Held here until onViewHolder hands it to the adapter; it stays null if never set.
     */
    private OnItemClickListener onItemClickListener;

    private SelectAdater selectAdater;

    public ThirdSelectDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // The adapter is built before setAdapter so the list has its row binder from the start.
        selectAdater = new SelectAdater(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setItemDecoration(new LineDecoration((int) dp2px(12), (int) dp2px(1)));
        setLayoutManager(layoutManager);
        setAdapter(selectAdater);
        int[] icons = new int[]{R.drawable.ic_wechat, R.drawable.ic_qq, R.drawable.ic_facebook,
                R.drawable.ic_line};
        // The names array must have at least four entries, in the same order as the icons; with
        // fewer, names[i] throws ArrayIndexOutOfBoundsException.
        String[] names = context.getResources().getStringArray(R.array.login_thirds);
        List<ThirdItem> itemList = new ArrayList<>();
        // The bound of four matches the icon array's length, so any added platform needs a new
        // icon, a new name and a new bound.
        for (int i = 0; i < 4; i++) {
            ThirdItem thirdItem = new ThirdItem();
            thirdItem.setIcon(icons[i]);
            thirdItem.setName(names[i]);
            itemList.add(thirdItem);
        }
        selectAdater.setList(itemList);
    }

    @Override
    protected void onViewHolder(View rootView, Bundle savedInstanceState) {
        super.onViewHolder(rootView, savedInstanceState);
        // The listener is read at this moment, so it must be set before this callback fires to
        // take effect.
        selectAdater.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Binds each ThirdItem to third_item_view; every row shows the same caption, which is loaded
     * once in the constructor.
     */
    private class SelectAdater extends BaseQuickAdapter<ThirdItem, BaseViewHolder> {

        private String subText;

        public SelectAdater(Context context) {
            super(R.layout.third_item_view);
            this.subText = context.getString(R.string.onlogin_third_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, ThirdItem item) {
            ImageView iconView = helper.findView(R.id.icon_view);
            TextView nameText = helper.findView(R.id.nametext);
            TextView stateText = helper.findView(R.id.rig_label);
            iconView.setImageResource(item.getIcon());
            nameText.setText(item.getName());
            stateText.setText(subText);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
