/*
 * Compound row for editing one phone number. It inflates phone_item_view into itself and wraps a
 * label, an EditText and a delete icon. Text, hint, filters and text watchers pass straight
 * through to the EditText. A tap on the icon is forwarded to the listener from
 * setDelOnClickListener with this row as the view, not the icon, so the receiver can read tags set
 * on the row.
 */
package com.velrobex.contacts.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.R;

public class MobleEditext extends LinearLayout {
    private TextView labelTv;
    private EditText numberEdit;
    private ImageView delIcon;
    private OnClickListener delClickListener;

    public MobleEditext(Context context) {
        super(context);
        initView(context);
    }

    public MobleEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobleEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.phone_item_view, this);
        labelTv = findViewById(R.id.label_tv);
        numberEdit = findViewById(R.id.edit_number);
        delIcon = findViewById(R.id.del_icon);
        // The listener field is read at click time, so a listener set after construction still
        // gets taps; with none set, a tap does nothing.
        delIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) {
                    delClickListener.onClick(MobleEditext.this);
                }
            }
        });
    }


    public void setLable(CharSequence text) {
        labelTv.setText(text);
    }

    public CharSequence getText() {
        return numberEdit.getText();
    }

    public void setText(CharSequence text) {
        numberEdit.setText(text);
    }

    public void setHint(CharSequence text) {
        numberEdit.setHint(text);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        numberEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Replaces any filters already on the EditText instead of adding to them.
     */
    public void setFilters(InputFilter[] filters) {
        numberEdit.setFilters(filters);
    }

    public void setDelOnClickListener(OnClickListener delClick) {
        this.delClickListener = delClick;
    }

    /**
     * Looks only at the current text length. At lengths 3, 7, 11, 15 and so on ((length − 3)
     * divisible by 4) the typed input is replaced by a space, so typing after "138" yields "138 ".
     * Because that test runs first, length 11 still gets a space, while other lengths of 12 or
     * more drop the input; returning null keeps the input unchanged.
     */
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ((dest.length() == 3 || (dest.length() - 3) % 4 == 0)) {
                return " ";
            } else if (dest.length() >= 11) {
                return "";
            }
            return null;
        }
    };

}
