/*
 * Shows an editable user profile as a vertical list: a header holding the avatar image, one row
 * per label from the info_arr string array, and a footer. Each public setter writes its value into
 * the held UserInfo and, through setItemValue, replaces the matching row's text, so the list and
 * getUserInfo() stay in step. setProfileInfo passes a whole UserInfo through these setters and
 * formats height and weight with the unit settings. Rows show "--" until a setter fills them. Taps
 * on rows and on the avatar go to listeners supplied from outside.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.RItemDecoration;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;
import com.bralelio.net.model.user.UserInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProfileInfoView extends LinearLayout {

    private RecyclerView itemListView;
    private List<ItemInfo> items;
    private ProfileAdapter adapter;
    private LayoutParams layoutParams;
    private View headView, footView;
    private ImageView iconView;
    /**
     * Corner radius in pixels, read from mine_dp30, which convert applies to the first and last
     * data rows.
     */
    private int raduis;
    private String[] itemLables, genders;
    /**
     * Starts as an empty UserInfo so that setters work before setProfileInfo. setProfileInfo
     * copies values into this instance rather than replacing it, and getUserInfo returns this same
     * object.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Locale read once at creation and used for the height and weight unit text; formatDate reads
     * the locale afresh on each call.
     */
    private Locale locale;

    public ProfileInfoView(Context context) {
        super(context);
        items = new ArrayList<>();
        initView(context);
    }

    public ProfileInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        initView(context);
    }

    public ProfileInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        initView(context);
    }

    /**
     * Builds the list, its header, footer and decoration, then adds one row per info_arr label.
     * The adapter must hold these rows before any setter runs, because setItemValue reads rows
     * back from it.
     */
    private void initView(Context context) {
        locale = getResources().getConfiguration().locale;
        setOrientation(VERTICAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemListView = new RecyclerView(context);
        addView(itemListView, layoutParams);
        // Inflated without a parent because the adapter attaches them as header and footer;
        // iconView is taken from the header so avatar loading and clicks target it.
        headView = inflate(context, R.layout.profile_edit_head_view, null);
        footView = inflate(context, R.layout.profile_edit_food_view, null);
        iconView = headView.findViewById(R.id.head_icon);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        itemListView.setLayoutManager(manager);
        raduis = getResources().getDimensionPixelSize(R.dimen.mine_dp30);
        int lrspace = getResources().getDimensionPixelSize(R.dimen.mine_dp12);
        int line = getResources().getDimensionPixelSize(R.dimen.mine_line);
        RItemDecoration decoration = new RItemDecoration()
                .setDividerColor(Color.parseColor("#EEEEEE"))
                .setItemBgColor(Color.WHITE)
                .setDividerPaddingLeft(lrspace)
                .setDividerPaddingRight(lrspace)
                .setEndLineNone(2)
                .setPaddingLeft(lrspace)
                .setPaddingRight(lrspace)
                .setDividerHeight(line);
        itemListView.addItemDecoration(decoration);
        adapter = new ProfileAdapter();
        adapter.setHeaderView(headView);
        adapter.addFooterView(footView);
        itemListView.setAdapter(adapter);

        // Row i gets type i and the i-th label, so the ITEM_ constants in ProfileAdapter address
        // rows by this array order; reordering info_arr changes which row each setter updates.
        itemLables = getResources().getStringArray(R.array.info_arr);
        genders = getResources().getStringArray(R.array.gender);
        items.clear();
        for (int i = 0; i < itemLables.length; i++) {
            ItemInfo item = new ItemInfo();
            item.setType(i);
            item.setLable(itemLables[i]);
            // Placeholder text until a setter supplies a value.
            item.setValue("--");
            items.add(item);
        }
        adapter.setList(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Records the avatar string and loads it into the header icon with Glide, cropped to fill. A
     * null source shows the fallback icon and a failed load shows the error icon; both are
     * avatar_man_icon. DiskCacheStrategy.NONE keeps nothing in the disk cache, so each call loads
     * the image again.
     */
    public void setAvatar(String avatar) {
        userInfo.setAvatar(avatar);
        Glide.with(this).load(avatar)
                .centerCrop()
                .fallback(R.mipmap.avatar_man_icon)
                .error(R.mipmap.avatar_man_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iconView);
    }

    public void setOnUpdateHeadIconListener(OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    /**
     * A null or empty nickname is stored as it is, and its row shows "--".
     */
    public void setNickname(String nickname) {
        userInfo.setNickname(nickname);
        setItemValue(ProfileAdapter.ITEM_NICKNAME, TextUtils.isEmpty(nickname) ? "--" : nickname);
    }

    public void setGender(int gender) {
        // An out-of-range code returns early and leaves both UserInfo and the row unchanged; a
        // valid code indexes the gender string array, so 1 shows genders[1].
        if (gender > genders.length - 1 || gender < 0 ) return;
        userInfo.setGender(gender);
        setItemValue(ProfileAdapter.ITEM_GENDER, genders[gender]);
    }

    /**
     * The birthday is in seconds since the epoch. It is stored as its decimal string and shown
     * through formatDate, which multiplies by 1000 for Date's milliseconds; 86400 becomes 86400000
     * ms, one day after the epoch.
     */
    public void setBirthday(long birthday) {
        String date = formatDate(birthday);
        userInfo.setBirthday(String.valueOf(birthday));
        setItemValue(ProfileAdapter.ITEM_BIRTHDAY, date);
    }

    private String formatDate(long birthday) {
        Locale locale = getResources().getConfiguration().locale;
        String format = getResources().getString(R.string.date_format);
        // The pattern comes from the date_format string resource, so the date layout can differ
        // per language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(new Date(birthday*1000));
    }

    /**
     * The caller supplies display text that is already formatted, and only the number goes into
     * UserInfo; setWeight works the same way.
     */
    public void setHeight(String vislable, float height) {
        userInfo.setHeight(height);
        setItemValue(ProfileAdapter.ITEM_HEIGH, vislable);
    }

    public void setWeight(String vislable, float weight) {
        userInfo.setWeight(weight);
        setItemValue(ProfileAdapter.ITEM_WEIGHT, vislable);
    }

    /**
     * Returns the live instance that the setters change, not a copy.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A null argument is ignored. An empty birthday (a new user's) leaves the row empty.
     */
    public void setProfileInfo(UserInfo userInfo) {
        if (userInfo != null){
            setAvatar(userInfo.getAvatar());
            setNickname(userInfo.getNickname());
            setGender(userInfo.getGender());
            // The birthday is held as a string. A non-empty value goes through Long.parseLong,
            // which throws NumberFormatException if the value is not a whole number.
            if (!TextUtils.isEmpty(userInfo.getBirthday())) setBirthday(Long.parseLong(userInfo.getBirthday()));
            // Height text comes whole from the height unit formatter, while weight text is built
            // below as the formatted number, a space and the unit label.
            String htstr = UnitSetting.unitHt().formatHeight(userInfo.getHeight(), locale);
            setHeight(htstr, userInfo.getHeight());
            String wgstr = UnitSetting.unitKg().formatWeight(userInfo.getWeight());
            String wgunit = UnitSetting.unitKg().getUnitText(locale);
            setWeight(wgstr + " " + wgunit, userInfo.getWeight());
        }
    }

    /**
     * Position is an index into the row list and matches ProfileAdapter's ITEM_ constants. The row
     * object is updated in place, and setData makes the adapter rebind it. A null item leaves
     * everything unchanged.
     */
    private void setItemValue(int position, String text) {
        ItemInfo item = adapter.getItem(position);
        if (item != null) {
            item.setValue(text);
            adapter.setData(position, item);
        }
    }

    /**
     * Binds each ItemInfo to profile_edit_item_view and rounds the outer corners of the first and
     * last data rows, so the rows read as one card.
     */
    private class ProfileAdapter extends BaseQuickAdapter<ItemInfo, BaseViewHolder> {

        /**
         * Row indices in the order of info_arr; setItemValue and convert both rely on this order.
         */
        public final static int ITEM_NICKNAME = 0;
        public final static int ITEM_GENDER = 1;
        public final static int ITEM_BIRTHDAY = 2;
        public final static int ITEM_HEIGH = 3;
        public final static int ITEM_WEIGHT = 4;

        public ProfileAdapter() {
            super(R.layout.profile_edit_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, ItemInfo item) {
            TextView lableTv = holder.findView(R.id.pr_item_lable);
            TextView textTv = holder.findView(R.id.pr_item_value);
            lableTv.setText(item.getLable());
            textTv.setText(item.getValue());

            View view = holder.itemView;
            int position = getItemPosition(item);
            if (view != null && view instanceof RoundLinearLayout){
                RoundLinearLayout roudLayout = (RoundLinearLayout) view;
                // Corners are reset first because row views are recycled; a view that once showed
                // the first or last row would otherwise keep its rounding.
                roudLayout.setRadius(0, 0, 0, 0);
                if (position == ITEM_NICKNAME) {
                    roudLayout.setRadius(raduis, raduis, 0, 0);
                }

                // getItemCount also counts the one header and the one footer, so subtracting 3
                // gives the last data index: with five labels, 7 - 3 = 4, the weight row.
                int count = getItemCount() - 3;
                if (position == count) {
                    roudLayout.setRadius(0, 0, raduis, raduis);
                }
                // Redraws the row with the new radii.
                roudLayout.postInvalidate();
            }
        }
    }

    /**
     * One list row: type is its index in info_arr, lable is the text from that array, and value is
     * the text shown beside it.
     */
    public class ItemInfo implements Serializable{
        private int type;
        private String lable;
        private String value;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
