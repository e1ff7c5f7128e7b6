/*
 * Builds a tab from an icon and a label inflated from a layout, with an integer id that the owning
 * container sets. Selecting the tab tints both icon and text with the select color, and
 * unselecting restores the default color. Only the id is kept in saved instance state.
 */
package com.velrobex.watch.music.wigets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class MusicTab extends LinearLayout {

    private View rootView;
    private ImageView iconView;
    private TextView textView;
    private int icon;
    private CharSequence text;
    private int tabId = -1;//if tabId == -1 ,unFound tabId
    /**
     * Both start from resource colors in initViView. The setters only store a new value, which
     * shows on the next setSelected call.
     */
    private int selectColor, defaulColor;


    public MusicTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViView(context, attrs);
    }

    public MusicTab(Context context) {
        // The shorter constructors chain into the three-argument one, so initViView runs once per
        // instance.
        this(context,null);
    }

    public MusicTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViView(Context context, AttributeSet attrs) {
        rootView = View.inflate(context, R.layout.music_tab_view, this);
        iconView = rootView.findViewById(R.id.tab_icon);
        textView = rootView.findViewById(R.id.tab_text);

        defaulColor = context.getResources().getColor(R.color.icontab_text_color);
        selectColor = context.getResources().getColor(R.color.icontab_select_text_color);
        textView.setTextColor(defaulColor);
        setGravity(Gravity.CENTER);
    }

    public void setIcon(int icon) {
        this.icon = icon;
        // Each call gives the icon fresh WRAP_CONTENT params, replacing any size set in the layout
        // file, then asks for a new layout pass.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setImageResource(icon);
        iconView.setLayoutParams(params);
        requestLayout();
    }

    public void setText(CharSequence text) {
        this.text = text;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setText(text);
        textView.setLayoutParams(params);
        requestLayout();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setDefaulColor(int defaulColor) {
        this.defaulColor = defaulColor;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int id) {
        tabId = id;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            // The color filter tints the icon's drawn pixels with this single color.
            iconView.setColorFilter(selectColor);
            textView.setTextColor(selectColor);
        }else{
            iconView.setColorFilter(defaulColor);
            textView.setTextColor(defaulColor);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, tabId);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState here; a state of another type makes the
        // cast throw ClassCastException. The superclass restores its part first, then tabId is
        // read back.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        tabId = ss.position;
    }

    /**
     * Carries the tab id in a Parcel. The int is written after the superclass data and must be
     * read back in the same order.
     */
    static class SavedState extends BaseSavedState {
        private int position;

        public SavedState(Parcel source) {
            super(source);
            this.position = source.readInt();
        }

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * The Parcelable contract requires this so the framework can rebuild the state from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
