/*
 * A reminder row holding a label, a sub-label and a radio button, with a background that tracks
 * its checked and enabled state. isCheck and the background change only through setCheck, which
 * notifies the OnCheckListener with tagid, or through setCheckNotEvent, which does not. Tapping
 * the check area ticks the radio and reports (tagid, true) to the listener without touching
 * isCheck or the background. tagid and isCheck are kept across instance-state saves.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

public class CheckRemindView extends LinearLayout {
    /**
     * itemView is the tappable area handed to setItemClickListener; checkView is the area that
     * selects this row.
     */
    private View itemView;
    private TextView lableView, subLableView;
    private View checkView;
    private RadioButton rbtnView;
    /**
     * The position reported to OnCheckListener; it stays 0 until a caller sets it.
     */
    private int tagid;
    private boolean isCheck;
    private OnCheckListener onCheckListener;

    public CheckRemindView(Context context) {
        super(context);
        initView(context, null);
    }

    public CheckRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CheckRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.remind_item, this);
        itemView = findViewById(R.id.edit_time_1);
        lableView = findViewById(R.id.remind_tip1);
        subLableView = findViewById(R.id.remind_tip1_time);
        checkView = findViewById(R.id.remind1_view);
        rbtnView = findViewById(R.id.rbtn_remind1);
        // Three backgrounds: checked, unchecked, and checked while disabled (used by setEnabled).
        checkDrawble = getResources().getDrawable(R.drawable.water_tip_shape);
        enbaleDrawble = getResources().getDrawable(R.drawable.water_un_tip_shape);
        checkunenbaleDrawble = getResources().getDrawable(R.drawable.water_check_tip_shape);

        checklColor = Color.parseColor("#3AB8EE");
        unchecklColor = Color.parseColor("#AAAAAA");

        // Only the radio and the listener are updated here; isCheck still holds its old value
        // until someone calls setCheck or setCheckNotEvent.
        checkView.setOnClickListener((v) -> {
            rbtnView.setChecked(true);
            if (onCheckListener != null) {
                onCheckListener.onCheck(tagid, true);
            }
        });

        // The code-only constructor passes null attrs; the label and sub-label then come back null
        // and the rows start empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckRemindView);
        String lable = typedArray.getString(R.styleable.CheckRemindView_remind_lable);
        String sublable = typedArray.getString(R.styleable.CheckRemindView_remind_sublable);
        lableView.setText(lable);
        subLableView.setText(sublable);
        typedArray.recycle();
    }

    private Drawable checkDrawble;
    private Drawable enbaleDrawble;
    private int checklColor;
    private int unchecklColor;
    private Drawable checkunenbaleDrawble;

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public int getTagid() {
        return tagid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public CharSequence getLableText() {
        return lableView.getText();
    }

    public void setLableText(CharSequence subLabletext) {
        lableView.setText(subLabletext);
    }

    public void setSubLableText(CharSequence subLabletext) {
        subLableView.setText(subLabletext);
    }

    /**
     * Notifies the listener even when the value has not changed.
     */
    public void setCheck(boolean check) {
        this.isCheck = check;
        rbtnView.setChecked(check);
        upCheckState(check);

        if (onCheckListener != null) {
            onCheckListener.onCheck(tagid, isCheck);
        }
    }

    public void setCheckNotEvent(boolean check) {
        this.isCheck = check;
        rbtnView.setChecked(check);
        upCheckState(isCheck);
    }

    /**
     * Ignores the enabled state; setEnabled applies the disabled look on its own.
     */
    private void upCheckState(boolean isCheck1) {
        subLableView.setTextColor(isCheck1 ? checklColor : unchecklColor);
        setBackground(isCheck1 ? checkDrawble : enbaleDrawble);
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        // The given listener runs only while the row is enabled and checked, so an unselected row
        // cannot open its editor.
        itemView.setOnClickListener(v -> {
            //可点击 && 选中才触发事件
            if (isEnabled() && isCheck()) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkView.setEnabled(enabled);
        itemView.setEnabled(enabled);
        lableView.setAlpha(enabled ? 1f : 0.5f);
        rbtnView.setAlpha(enabled ? 1f : 0.5f);
        // Enabled and checked gives blue sub-text with the checked background. Disabled and
        // checked gives grey text with the checked-disabled background. Every unchecked case gives
        // grey text with the plain background.
        subLableView.setTextColor(enabled ? (isCheck() ? checklColor : unchecklColor) : unchecklColor);

        if (enabled && isCheck()) {
            setBackground(checkDrawble);
        } else {
            if (!enabled && isCheck()) {
                setBackground(checkunenbaleDrawble);
            } else {
                setBackground(enbaleDrawble);
            }
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, tagid, isCheck);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        tagid = ss.position;
        isCheck = ss.hasCheck;

    }

    public interface OnCheckListener {
        void onCheck(int position, boolean isCheck);
    }

    /**
     * writeToParcel must write the int and then the byte, in the order the Parcel constructor
     * reads them.
     */
    static class SavedState extends BaseSavedState {
        private int position;
        private boolean hasCheck;

        public SavedState(Parcel source) {
            super(source);
            this.position = source.readInt();
            this.hasCheck = source.readByte() != 0;
        }

        public SavedState(Parcelable superState, int position, boolean isCheck) {
            super(superState);
            this.position = position;
            this.hasCheck = isCheck;
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeByte((byte) (hasCheck ? 1 : 0));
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
}
