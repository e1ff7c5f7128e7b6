/*
 * Shows a vertical list of login options, each with an icon, a name and a right-hand label. The
 * label's text and color depend on the item's isIseable flag. initView creates a RecyclerView that
 * fills this layout and sets up a vertical manager, a divider, default colors and texts, then
 * fills the adapter with two default items from initDefualt. Callers can swap the rows with
 * setThirdItems and receive taps through the adapter's listener. The color and text setters
 * trigger no refresh, so they only reach rows bound afterwards.
 */
package com.android.third.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.third.R;
import com.android.third.api.ShareType;
import com.android.third.sharesdk.LineDecoration;
import com.android.third.sharesdk.model.ItemBond;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ThirdListSelectView extends LinearLayout {

    private RecyclerView listView;
    private ThirdListAdapter listAdapter;
    /**
     * This empty list is replaced in initDefualt before it reaches the adapter.
     */
    private List<ItemBond> thirdItems = new ArrayList<>();
    private int[] icons;
    private String[] names;
    private int itemRgColor;
    private int itemLfColor;
    private int itemLfDfColor;
    private String itemLfText;
    private String itemLfDefText;

    public ThirdListSelectView(Context context) {
        super(context);
        initView(context);
    }

    public ThirdListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThirdListSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        listView = new RecyclerView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(listView, layoutParams);
        this.setOrientation(VERTICAL);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llm);

        // The defaults are the name color, the label color when isIseable is true, and the label
        // color when it is false.
        itemRgColor = Color.parseColor("#444444");
        itemLfColor = Color.parseColor("#FF7253");
        itemLfDfColor = Color.parseColor("#888888");

        itemLfDefText = context.getString(R.string.inbind_third_text);
        itemLfText = context.getString(R.string.unbind_third_text);

        // Both sizes pass through dp2px and are truncated to whole pixels: at density 2, 12dp
        // becomes 24 and 1dp becomes 2.
        listView.addItemDecoration(new LineDecoration((int) dp2px(12), (int) dp2px(1)));

        listAdapter = new ThirdListAdapter(context);
        listView.setAdapter(listAdapter);

        // This must run before setList, because it replaces thirdItems; otherwise the adapter
        // would get the empty starting list.
        initDefualt(context);

        listAdapter.setList(thirdItems);
    }

    private void initDefualt(Context context) {
        // icons, types and names are parallel arrays read at the same index i, so the string array
        // needs at least as many entries as icons (two), or names[i] throws.
        icons = new int[]{R.drawable.ic_wechat, R.drawable.ic_qq};
        ShareType[] types = new ShareType[]{ShareType.WX_T, ShareType.QQ_T};

        Resources resources = context.getResources();
        names = resources.getStringArray(R.array.login_thirds);

        thirdItems = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            ItemBond itemBond = new ItemBond();
            itemBond.setLogintype(types[i].getType());
            itemBond.setIcon(icons[i]);
            itemBond.setName(names[i]);
            thirdItems.add(itemBond);
        }
    }

    /**
     * Returns the list built in initDefualt; setThirdItems hands its list to the adapter without
     * storing it in this field.
     */
    public List<ItemBond> getThirdItems() {
        return thirdItems;
    }

    public void setThirdItems(List<ItemBond> thirdItems) {
        // A null list is ignored, and the current rows stay on screen.
        if (null == thirdItems) {
            return;
        }
        listAdapter.setList(thirdItems);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listAdapter.setOnItemClickListener(listener);
    }

    private class ThirdListAdapter extends BaseQuickAdapter<ItemBond, BaseViewHolder> {

        public ThirdListAdapter(Context context) {
            // Every row is built from this one item layout.
            super(R.layout.third_item_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemBond item) {

            ImageView icon_view = helper.findView(R.id.icon_view);

            TextView nameTV = helper.findView(R.id.nametext);
            // The name color is set on every bind, so a later setItemRgColor shows on rows bound
            // after that call.
            nameTV.setTextColor(itemRgColor);

            TextView boundTV = helper.findView(R.id.rig_label);

            icon_view.setImageResource(item.getIcon());
            nameTV.setText(item.getName());
            // When isIseable is true the label uses itemLfText and itemLfColor; when false it uses
            // the default text and itemLfDfColor.
            boundTV.setText(item.isIseable() ? itemLfText : itemLfDefText);
            boundTV.setTextColor(item.isIseable() ? itemLfColor : itemLfDfColor);
        }
    }

    /**
     * None of these setters notifies the adapter, so rows already on screen keep their old look
     * until they are rebound.
     */
    public void setItemRgColor(int itemRgColor) {
        this.itemRgColor = itemRgColor;
    }

    public void setItemLfColor(int itemLfColor) {
        this.itemLfColor = itemLfColor;
    }

    public void setItemLfText(String itemLfText) {
        this.itemLfText = itemLfText;
    }

    /**
     * This uses the system display metrics, not the context's; at density 3, 1dp becomes 3px.
     */
    protected float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }
}
