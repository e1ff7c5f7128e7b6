/*
 * Builds the watch-face editor: a large preview, a name label, a font colour row, a battery style
 * row, a list of time-position thumbnails, a background picker and an apply button. One DialStyle
 * object is the shared state. Every user choice marks it updated, enables apply, writes the choice
 * into it and re-renders the preview from it. setDialStyle swaps in a new object and pushes all of
 * its fields to the widgets, so later edits change the object the caller passed in. Picking a
 * background picture and applying are handled by listeners the host sets.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.custom.DialBattyDIalog;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.alvivik.wear.api.WBuild;

import java.util.List;

public class CustomDailLayout extends RelativeLayout {
    private DialStyleView customDialView;
    private TextView dialNameView;
    private FontColorGroup colorGroup;
    private View battyItemView;
    private TextView battyLableView;
    /**
     * Labels are indexed directly by battery style code, so the codes must be 0, 1 and 2, in this
     * order.
     */
    private String[] battyLable;
    private RecyclerView styleList;
    private View bgItemView;
    private TextView bgLableView;
    private Button applyButton;
    private DialStyleAdapter styleAdapter;
    private DialBattyDIalog battyDIalog;

    /**
     * Shared editing state: replaced by setDialStyle and changed in place by every setter below.
     */
    private DialStyle dialStyle = new DialStyle();
    public CustomDailLayout(Context context) {
        super(context);
        initView(context);
    }

    public CustomDailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomDailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_dial_layout, this);
        customDialView = findViewById(R.id.customdialview);
        dialNameView = findViewById(R.id.dial_name);
        colorGroup = findViewById(R.id.color_group);
        battyItemView = findViewById(R.id.batty_item);
        battyLableView = findViewById(R.id.style_lable);
        styleList  = findViewById(R.id.style_list);
        bgItemView = findViewById(R.id.dial_bgview);
        bgLableView = findViewById(R.id.bg_lable);
        applyButton = findViewById(R.id.apply_btn);

        // Preview corner radius in dp; the preview converts it to pixels.
        customDialView.setRadius(24);
        battyLable = new String[] {context.getString(R.string.batty_none),
                                   context.getString(R.string.batty_black),
                                   context.getString(R.string.batty_white)};
        int rowspace = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        int columspace = getResources().getDimensionPixelSize(R.dimen.decorn_colun_szie);
        // Adds the spacing between thumbnails; see Decoration for the per-position rules.
        styleList.addItemDecoration(new Decoration(rowspace, columspace));
        styleAdapter = new DialStyleAdapter(context);
        styleList.setAdapter(styleAdapter);
        // Sets the default style and thumbnails before any click listener is attached.
        initDialStyle();
        styleAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Highlights the tapped thumbnail, then copies only its watch style into the shared
            // style. The thumbnail's device and colour fields are not used.
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DialStyle dialstyle = (DialStyle) adapter.getItem(position);
                styleAdapter.setSelectItem(position);
                setUpdate(true);
                setTimeStyle(dialstyle.getWatchstyle());
            }
        });
        colorGroup.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the colour code is stored; the preview and the colour row both read that
                // code back.
                DIAL.FONT_COLOR dialcolor = (DIAL.FONT_COLOR) adapter.getItem(position);
                setUpdate(true);
                setFontColor(dialcolor.getCode());
            }
        });
        battyItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBattyDialog();
            }
        });
    }

    /**
     * Defaults to a W4 device with watch style 1, no battery icon and white text. setDialStyle
     * runs while the thumbnail list is still empty, so its selection falls back to index 0. The
     * two thumbnails are added afterwards.
     */
    private void initDialStyle() {
        dialStyle.setDevicetype(WBuild.W4.getName());
        dialStyle.setDeviceid(WBuild.W4.getCode());
        dialStyle.setWatchstyle(1);
        dialStyle.setEltype(DIAL.BATTY_STYLE.NONE.getCode());
        dialStyle.setColor(DIAL.FONT_COLOR.WIHTE.getCode());
        setDialStyle(dialStyle);
        initAdapterDialStyle(WBuild.W4.getCode());
    }

    /**
     * Replaces the thumbnails with two small previews for device wid: watch style 0, then 1. With
     * this order, list position equals watch style. The device name comes from WBuild.matchCode.
     * The selected position is left as it was.
     */
    public void initAdapterDialStyle(int wid) {
        styleAdapter.getData().clear();
        DialStyle dialBottom = new DialStyle();
        dialBottom.setSmall(true);
        dialBottom.setWatchstyle(0);
        dialBottom.setDeviceid(wid);
        dialBottom.setDevicetype(WBuild.matchCode(wid).getName());
        DialStyle dialTop = new DialStyle();
        dialTop.setSmall(true);
        dialTop.setWatchstyle(1);
        dialTop.setDeviceid(wid);
        dialTop.setDevicetype(WBuild.matchCode(wid).getName());
        styleAdapter.addData(dialBottom);
        styleAdapter.addData(dialTop);
    }

    public DialStyle getDialStyle() {
        return dialStyle;
    }

    /**
     * Only true touches the apply button; false clears the flag but leaves the button unchanged.
     */
    public void setUpdate(boolean isupdate) {
        dialStyle.setUpdate(isupdate);
        if (isupdate) {
            setApplyEnable(isupdate);
        }
    }

    /**
     * Writes the style's fields back into the same object one at a time, and each setter
     * re-renders the preview. Apply is enabled only for a style that is not yet installed.
     */
    public void setDialStyle(DialStyle dialstyle) {
        this.dialStyle = dialstyle;
        dialNameView.setText("DIY-" + dialstyle.getWatchid());
        setPicBgUrl(dialstyle.getPicurl());
        setBattyStyle(dialstyle.getEltype());
        setTimeStyle(dialstyle.getWatchstyle());
        setFontColor(dialstyle.getColor());
        selectTimeStyle(dialstyle);
        selectColor(dialstyle);
        setApplyEnable(!dialstyle.isInstall());
    }

    /**
     * Gives every thumbnail the current background url so the thumbnails show it. Then it selects
     * the thumbnail with the same watch style, or row 0 when none matches, as with an empty list.
     */
    public void selectTimeStyle(DialStyle dialstyle) {
        List<DialStyle> dialStyleList = styleAdapter.getData();
        for (int i = 0; i < dialStyleList.size(); i++) {
            DialStyle style = dialStyleList.get(i);
            style.setPicurl(dialstyle.getPicurl());
        }
        int index = styleAdapter.findIndex(dialstyle);
        if (index == -1) {
            index = 0;
        }
        styleAdapter.setSelectItem(index);
        styleAdapter.notifyDataSetChanged();;
    }

    private void selectColor(DialStyle dialStyle) {
        colorGroup.setSelectColor(dialStyle.getColor());
    }

    public void setPicBgUrl(String url) {
        // The background hint label is hidden for a null or empty url and shown once a url is set.
        bgLableView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        dialStyle.setPicurl(url);
        customDialView.setWatchStyle(dialStyle);
    }

    public void setBattyStyle(int style) {
        DIAL.BATTY_STYLE battystyle = DIAL.BATTY_STYLE.getStyle(style);
        // The code stored and used for the label is the one the enum lookup returns, not the raw
        // argument.
        int battycode = battystyle.getCode();
        dialStyle.setEltype(battycode);
        battyLableView.setText(battyLable[battycode]);
        customDialView.setWatchStyle(dialStyle);
    }

    private void setTimeStyle(int style) {
        dialStyle.setWatchstyle(style);
        customDialView.setWatchStyle(dialStyle);
    }

    public void setFontColor(int color) {
        dialStyle.setColor(color);
        colorGroup.setSelectColor(color);
        customDialView.setWatchStyle(dialStyle);
    }

    public void setPicImgListener(OnClickListener listener) {
        bgItemView.setOnClickListener(listener);
    }

    /**
     * Returns the flattened preview layers; see DialStyleView.getScreenShot.
     */
    public Bitmap getScreenShot() {
        return customDialView.getScreenShot();
    }

    public void setApplyEnable(boolean enable) {
        applyButton.setEnabled(enable);
    }

    public void setApplyClickListener(OnClickListener listener) {
        applyButton.setOnClickListener(listener);
    }

    /*    示列样式顶部和底部的间距设置    */
    private class Decoration extends RecyclerView.ItemDecoration {
        private int rowspace;
        private int columspace;
        public Decoration(int rowspace, int columspace) {
            this.rowspace = rowspace;
            this.columspace = columspace;
        }

        /**
         * Each side gets half of its spacing, so neighbours add up to the full gap: rowspace is
         * split left and right, columspace top and bottom. The first item gets a full left margin
         * and the last a full right margin. With rowspace 20 and columspace 10, middle items get
         * 10 left, 10 right, 5 top and 5 bottom, and the first gets 20 left. With a single item,
         * position 0 is also the last, so the later rule wins: 10 left, 20 right.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Adapter position of the last item; it is -1 when the list is empty.
            int count = state.getItemCount()-1;
            outRect.left = rowspace/2;
            outRect.right = rowspace/2;
            outRect.top = columspace/2;
            outRect.bottom = columspace/2;
            if (position == 0) {
                outRect.left = rowspace;
                outRect.right = rowspace/2;
            }
            if (position >= count) {
                outRect.left = rowspace/2;
                outRect.right = rowspace;
            }
        }
    }

    /**
     * Builds a new dialog each time, preselected with the current battery code. A choice dismisses
     * it, marks the style updated and applies the chosen code.
     */
    private void showBattyDialog() {
        battyDIalog = new DialBattyDIalog(getContext());
        battyDIalog.setBattyStyle(dialStyle.getEltype()).setOnItemClickListener(new DialBattyDIalog.OnItemClickListener() {
            @Override
            public void onItemClick(DIAL.BATTY_STYLE batty, String style) {
                battyDIalog.dismiss();
                setUpdate(true);
                setBattyStyle(batty.getCode());
            }
        }).show();
    }
}
