/*
 * Lays out four play-mode tabs in a row and keeps one selected. initView adds the tabs through
 * addTab, which gives each tab its child index as id and attaches a shared click handler. A click
 * or setCurrentItem goes through checkTab, which reselects the children by index, records the new
 * position and, when asked, reports the new and previous positions to the OnPlayModeListener. The
 * current position is saved and restored with the instance state.
 */
package com.velrobex.watch.music.wigets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.watch.music.R;

public class PlayModeVIew extends LinearLayout {

    private LinearLayout.LayoutParams tabParams;
    private int selectColor, defualColor;
    private OnPlayModeListener onPlayModeListener;
    /**
     * Starts at 0 to match addTab marking the first child selected.
     */
    private int mCurrentPosition;
    private OnClickListener clickItem = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id equals the child index, which is what checkTab compares against. Clicking the
            // tab that is already selected still fires onMode, with both positions equal.
            int id = ((MusicModeTab) v).getTabId();
            checkTab(id, true);
        }
    };

    public PlayModeVIew(Context context) {
        super(context);
        initView(context);
    }

    public PlayModeVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayModeVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        defualColor = getResources().getColor(R.color.play_mode_defaul);
        selectColor = getResources().getColor(R.color.play_mode_selet);
        // One params object is shared by every tab, giving each weight 1 and centered gravity;
        // changing it later affects all tabs.
        tabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabParams.weight = 1;
        tabParams.gravity = Gravity.CENTER;

        int spac = context.getResources().getDimensionPixelSize(R.dimen.mode_space);
        this.setPadding(spac,spac,spac,spac);

        MusicModeTab tab1 = new MusicModeTab(context);
        tab1.setImageIcon(R.drawable.ic_random);
        MusicModeTab tab2 = new MusicModeTab(context);
        tab2.setImageIcon(R.drawable.ic_music_cycle_1);
        MusicModeTab tab3 = new MusicModeTab(context);
        tab3.setImageIcon(R.drawable.ic_music_cycle);
        MusicModeTab tab4 = new MusicModeTab(context);
        tab4.setImageIcon(R.drawable.ic_normal);

        addTab(tab1);
        addTab(tab2);
        addTab(tab3);
        addTab(tab4);

    }

    public void addTab(MusicModeTab item) {
        // The id is the child count before this tab is added, so tabs get 0, 1, 2, 3 in the order
        // added; only id 0 starts selected.
        final int id = getChildCount();
        item.setTabId(id);
        item.setSelected(id == 0);
        item.setClickable(true);
        item.setDefualColor(defualColor);
        item.setSeletColor(selectColor);
        item.setGravity(Gravity.CENTER);
        addView(item,tabParams);
        item.setOnClickListener(clickItem);
    }

    /**
     * Example: with tab 0 current, checking 2 selects only child 2 and sets mCurrentPosition to 2.
     * If events are on and a listener exists, it then calls onMode(2, 0). The position is stored
     * even when no event is sent.
     */
    private void checkTab(int positon, boolean isEvenst){
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setSelected(i==positon);
        }
        int pos = mCurrentPosition;
        mCurrentPosition = positon;
        if (!isEvenst)return;
        if (onPlayModeListener == null) return;
        if (onPlayModeListener != null){
            onPlayModeListener.onMode(positon,pos);
        }
    }

    public void setCurrentItem(int position, boolean event) {
        // Out-of-range positions are dropped silently, without touching the selection or firing
        // any event.
        if (position < 0 || position >= getChildCount())return;
        checkTab(position, event);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, mCurrentPosition);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // When the saved position differs, the tabs are reselected and the listener gets the saved
        // position and the one held before. An equal position changes nothing and sends no event.
        if (mCurrentPosition != ss.position) {
            getChildAt(mCurrentPosition).setSelected(false);
            getChildAt(ss.position).setSelected(true);
            checkTab(ss.position, true);
        }
        mCurrentPosition = ss.position;
    }

    public void setOnPlayModeListener(OnPlayModeListener onPlayModeListener) {
        this.onPlayModeListener = onPlayModeListener;
    }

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

    public interface OnPlayModeListener {
        void onMode(int position, int previous);
    }
}
