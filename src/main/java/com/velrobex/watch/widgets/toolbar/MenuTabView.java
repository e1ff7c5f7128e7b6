/*
 * Vertical tab cell with an icon above bold text, created from code or from XML attributes.
 * Selection is driven by setSelected. When both a selected and a default icon id are set it swaps
 * between them; otherwise it tints the single icon with the selected or default color. In both
 * cases it recolors the text. The tab id is assigned by the containing bar and kept across view
 * state save and restore.
 */
package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

/***
 * a TabMenuView
 * implements image + text
 */
public class MenuTabView extends LinearLayout {
    /**
     * tab  id
     */
    private int tabId;
    /**
     * select  icon color
     */
    private int selectIconColor = Color.WHITE;
    /**
     * default  icon color
     */
    private int defaulIconColor = Color.WHITE;
    /**
     * selected text color
     */
    private int selectTextColor = Color.WHITE;
    /**
     * default text color
     */
    private int defaulTextColor = Color.WHITE;
    /**
     * select  image resid
     */
    private int selectIcon = -1;

    /**
     * default image resid
     */
    private int defaultIcon = -1;
    /**
     * image view
     */
    private ImageView iconView;
    /**
     * text view
     */
    private TextView textView;
    /**
     * icon params
     */
    private LinearLayout.LayoutParams iconParams;
    /**
     * text params
     */
    private LinearLayout.LayoutParams textParams;
    /**
     * text topMargin
     */
    private int textMarginTop;

    private Uri uri;


    public MenuTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public MenuTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MenuTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * init view
     */
    private void initView(Context context, AttributeSet attrs) {
        // 5dp in pixels, later truncated to an int and used as the gap above the text.
        float margintop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // These overwrite the white field defaults on every constructor path, so white applies
        // only if set later through the setters.
        selectIconColor = Color.parseColor("#FF03DAC5");
        defaulIconColor = Color.parseColor("#000000");
        selectTextColor = Color.parseColor("#FF03DAC5");
        defaulTextColor = Color.parseColor("#000000");
        CharSequence text = "";
        // -1 marks an attribute as absent, and the icon size falls back to wrap content when none
        // is given.
        int textsize = -1, textColor = -1, iconid = -1;
        int iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuTabView);
            text = typedArray.getString(R.styleable.MenuTabView_text);
            // getDimensionPixelSize already converts to pixels, which is why the size is applied
            // later with COMPLEX_UNIT_PX.
            textsize = typedArray.getDimensionPixelSize(R.styleable.MenuTabView_text_size, -1);
            textColor = typedArray.getColor(R.styleable.MenuTabView_text_color, -1);
            iconid = typedArray.getResourceId(R.styleable.MenuTabView_icon, -1);
            iconWidth = typedArray.getDimensionPixelSize(R.styleable.MenuTabView_icon_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconHeight = typedArray.getDimensionPixelSize(R.styleable.MenuTabView_icon_height, LayoutParams.WRAP_CONTENT);

            // The TypedArray goes back to its pool once every attribute is read and must not be
            // used after this.
            typedArray.recycle();
        }
        // Kept in a field so setIconSize can change and reapply the same params.
        iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iconView = new ImageView(context);
        if (iconid != -1) {
            iconView.setImageResource(iconid);
        }
        // Added first so the icon sits above the text in the vertical layout, with the text's top
        // margin as the gap.
        addView(iconView, iconParams);
        textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(text);
        if (textsize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        }
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }

        textMarginTop = (int) margintop;
        textParams.setMargins(0, (int) margintop, 0, 0);
        addView(textView, textParams);

    }

    public int getTabId() {
        return tabId;
    }

    /**
     * Protected so the bar in this package can number the tabs; this id is separate from the View
     * id.
     */
    protected void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setIconResource(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    /**
     * Takes effect on the next setSelected; this and setDefaultIcon must both be set for images to
     * swap.
     */
    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setIconUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Width and height are in pixels and replace any size read from XML.
     */
    public void setIconSize(int width, int height) {
        iconParams.width = width;
        iconParams.height = height;
        iconView.setLayoutParams(iconParams);
    }


    /**
     * unit is a TypedValue unit; the bar passes COMPLEX_UNIT_DIP with 10.
     */
    public void setTextSize(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    /**
     * The next setSelected overwrites this color with the selected or default text color.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);

    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // The parent call runs first so the view's normal selected state is updated before the
        // icon and text are restyled.
        super.setSelected(selected);
        selectedIcon(selected);
        selectedText(selected);
    }

    private void selectedIcon(boolean selected) {
        // With only one of the two ids set, the code falls through to tinting, and any image set
        // earlier stays.
        if (selectIcon != -1 && defaultIcon != -1) {
            iconView.setImageResource(selected ? selectIcon : defaultIcon);
            return;
        }
        int iconColor = selected ? selectIconColor : defaulIconColor;
        // The filter tints the whole drawable with one solid color, so selected and unselected
        // differ only in color.
        iconView.setColorFilter(iconColor);
    }


    private void selectedText(boolean selected) {
        int textColor = selected ? selectTextColor : defaulTextColor;
        textView.setTextColor(textColor);
    }

    /**
     * The color setters only store values; the view changes on the next setSelected call.
     */
    public void setSelectIconColor(int selectIconColor) {
        this.selectIconColor = selectIconColor;
    }

    public void setDefaulIconColor(int defaulIconColor) {
        this.defaulIconColor = defaulIconColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public void setDefaulTextColor(int defaulTextColor) {
        this.defaulTextColor = defaulTextColor;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState,tabId);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the tab id is restored; icon and text styling are not reapplied by this method.
        this.tabId = ss.itemId;
    }

    static class SavedState extends BaseSavedState {
        private int itemId;

        public SavedState(Parcel source) {
            super(source);
            itemId = source.readInt();
        }

        public SavedState(Parcelable superState,int itemId) {
            super(superState);
            this.itemId = itemId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent state, the order in which the Parcel constructor reads it
            // back.
            out.writeInt(itemId);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
