/*
 * A titled single-choice list. setListData inflates one row per label, and a tapped row becomes
 * the selection: every row is restyled and the index is reported to OnSelecteListener. The
 * selected index lives in currPosition, which starts at -1 for none and is saved and restored with
 * the view state. setSelectDrawable belongs before setListData, since each row takes the drawable
 * when it is inflated.
 */
package com.velrobex.watch.ui.units;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrobex.watch.ui.R;

import java.util.List;

public class GroupLayout extends LinearLayout {
    private TextView groupText;
    private LinearLayout itemLayout;
    private Drawable drawable;
    private OnSelecteListener onSelecteListener;
    /**
     * -1 means no row is selected. Only a checked row in inflateView, a click, or a restore
     * changes it.
     */
    private int currPosition = -1;
    /**
     * Shared by every row. Each row's tag holds the index that inflateView gave it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            currPosition = position;
            selectItem(currPosition);
            if(onSelecteListener!=null){
                onSelecteListener.onSelectItem(position);
            }
        }
    };
    public GroupLayout(Context context) {
        super(context);
        initView(context);
    }

    public GroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.group_layout,this);
        groupText=findViewById(R.id.title_tv);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
    }

    public void setSelectDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setGroupTitle(String title){
        this.groupText.setText(title);
    }

    /**
     * Null or empty input removes all rows. Otherwise rows are appended after any already present,
     * and the last row's divider is hidden. A seleitem outside 0..size-1 leaves every row
     * unchecked.
     */
    public void setListData(List<String> items, int seleitem){
        if(items==null || items.size()==0){
            itemLayout.removeAllViews();
            return;
        }
        for(int i=0;i<items.size();i++){
            View itemView = inflateView(i,items.get(i),i==seleitem);
            itemLayout.addView(itemView);
            View line_view =itemView.findViewById(R.id.line_view);
            if(i==items.size()-1){
                line_view.setVisibility(GONE);
            }
        }
    }

    /**
     * Child index is treated as row index, so itemLayout must hold only rows built by setListData.
     * The matching row gets the drawable and #F7B500 text. All others get no icon and #444444
     * text.
     */
    private void selectItem(int position){
        int count =itemLayout.getChildCount();
        for(int i=0;i<count;i++){
            View itemview =itemLayout.getChildAt(i);
            ImageView checkIcon = itemview.findViewById(R.id.check_icon);
            TextView lableTv = itemview.findViewById(R.id.lable_tv);
            checkIcon.setImageDrawable(i==position?drawable:null);
            lableTv.setTextColor(i==position?Color.parseColor("#F7B500"):
                    Color.parseColor("#444444"));
        }
    }

    /**
     * currPosition is updated only for the checked row, so rows inflated after it do not overwrite
     * it.
     */
    private View inflateView(int position,String lable,boolean isCheck){
        currPosition = isCheck?position:currPosition;
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.group_item_view, null);
        TextView lableTv = itemView.findViewById(R.id.lable_tv);
        ImageView checkIcon = itemView.findViewById(R.id.check_icon);
        itemView.setClickable(true);
        lableTv.setText(lable);
        checkIcon.setImageDrawable(isCheck?drawable:null);
        itemView.setTag(position);
        itemView.setOnClickListener(clickListener);
        lableTv.setTextColor(isCheck?Color.parseColor("#F7B500"):
                Color.parseColor("#444444"));
        return itemView;
    }

    public void setOnSelecteListener(OnSelecteListener onSelecteListener) {
        this.onSelecteListener = onSelecteListener;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState,currPosition);
    }

    /**
     * Reapplies styling for the restored index. With -1, every row is shown unchecked.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        currPosition = ss.position;
        selectItem(currPosition);
    }
    /**
     * The position is written after the superclass state, and the Parcel constructor reads both in
     * that same order.
     */
    static class SavedState extends View.BaseSavedState {
        private int position;
        public SavedState(Parcel source) {
            super(source);
            position=source.readInt();
        }

        public SavedState(Parcelable superState, int p) {
            super(superState);
            position =p;
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
    public interface OnSelecteListener{
        void onSelectItem(int position);
    }


}
