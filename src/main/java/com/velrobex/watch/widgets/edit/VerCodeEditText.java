/*
 * Builds a verification-code input from an inflated layout holding an EditText and a row of digit
 * boxes, and mirrors the EditText's text into those boxes one character per box. The default is
 * six boxes, each a bold TextView above a thin line. On every text change the watcher fills the
 * boxes, recolours the lines, hides the soft keyboard once the text fills every box, and reports
 * the text and a completeness flag to an optional listener. showError and showNormal only recolour
 * the lines.
 */
package com.velrobex.watch.widgets.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;

/**
 * 验证码输入框
 */
public class VerCodeEditText extends FrameLayout {

    /**
     * Holds one vertical item per box, added in creatItem; setItemCount empties it before
     * rebuilding.
     */
    private LinearLayout numbersLayout;

    private EditText editText;
    /**
     * Shared by every item: zero width with weight 1 splits the row equally between the boxes.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Both maps are keyed by box position 0..count-1, and loops index lineViews using
     * numberViews.size(), so the two must always hold the same keys.
     */
    private SparseArray<View> lineViews = new SparseArray<>();
    private SparseArray<TextView> numberViews = new SparseArray<>();

    /**
     * Optional; when null the text-change callback is skipped.
     */
    private OnInputNumberListener inputNumberListener;

    public VerCodeEditText(Context context) {
        super(context);
        initView(context);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ver_code_edittext, this);
        editText = findViewById(R.id.edit_view);
        numbersLayout = findViewById(R.id.numbers_layout);
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        // Must run after numbersLayout is found, because creatItem adds items to it.
        setItemCount(6);

        //输入监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputContent = editText.getText().toString();
                int lenght = numberViews.size();
                boolean has = true;
                // Completeness is length >= box count: with 6 boxes "12345" gives false and
                // "123456" gives true; longer text also counts as complete, but characters past
                // the last box are not shown.
                if (inputContent.length() >= lenght) {
                    has = true;
                } else {
                    has = false;
                }
                if (has) {
                    // Runs on every change while the text stays complete, not only when it first
                    // fills.
                    showHideInput(editText);
                }
                // The listener is told before the boxes are redrawn.
                if (inputNumberListener != null) {
                    inputNumberListener.onInputNumber(inputContent, has);
                }
                // Filled boxes show their character over a darker line and the rest are cleared
                // over a lighter line, e.g. "12" with 6 boxes fills boxes 0 and 1 only.
                for (int i = 0; i < lenght; i++) {
                    TextView textView = numberViews.get(i);
                    View lineView = lineViews.get(i);
                    if (i < inputContent.length()) {
                        textView.setText(String.valueOf(inputContent.charAt(i)));
                        lineView.setBackgroundColor(Color.parseColor("#BBBBBB"));
                    } else {
                        textView.setText("");
                        lineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    }
                }
            }
        });
    }

    /**
     * Colours the lines only and leaves the digits; the next text change or showNormal restores
     * the normal colours.
     */
    public void showError() {
        int lenght = numberViews.size();
        for (int i = 0; i < lenght; i++) {
            View lineView = lineViews.get(i);
            lineView.setBackgroundColor(Color.parseColor("#FF7253"));
        }
    }

    /**
     * Recomputes the line colours from the current text, using the same filled-or-empty rule as
     * the watcher.
     */
    public void showNormal() {
        int lenght = numberViews.size();
        String inputContent = editText.getText().toString();
        for (int i = 0; i < lenght; i++) {
            View lineView = lineViews.get(i);
            if (i < inputContent.length()) {
                lineView.setBackgroundColor(Color.parseColor("#BBBBBB"));
            } else {
                lineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            }
        }
    }

    public interface OnInputNumberListener {
        /**
         * complete is true when the text length reaches the box count.
         */
        void onInputNumber(String content, boolean complete);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Rebuilds the boxes with keys 0 to count-1, replacing all entries in both maps.
     */
    public void setItemCount(int count) {
        // Boxes rebuilt here start blank even if the EditText already holds text, until the next
        // change. With a count of 0, every change reports complete because any length is >= 0.
        numbersLayout.removeAllViews();
        numberViews.clear();
        lineViews.clear();
        for (int i = 0; i < count; i++) {
            creatItem(i);
        }
    }

    /**
     * Builds one box: text sized 40dp with 12dp margins, and a 2dp line inset 13dp on each side,
     * both registered under position.
     */
    private void creatItem(int position) {
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        MediumBoldTextView textView = new MediumBoldTextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dp2px(12);
        textParams.setMargins(margin, margin, margin, margin);
        textView.setMediumbold_size(1.5f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#444444"));
        // The size is converted to pixels here and passed as a pixel unit, so the TextView does
        // not scale it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
        itemLayout.addView(textView, textParams);
        numberViews.put(position, textView);

        View lineView = new View(getContext());
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(2));
        lineParam.setMargins(dp2px(13), 0, dp2px(13), 0);
        lineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        itemLayout.addView(lineView, lineParam);
        lineViews.put(position, lineView);
        numbersLayout.addView(itemLayout, layoutParams);
    }

    /**
     * 隐藏键盘
     */
    private void showHideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 根据手机分辨率从 DP 转成 PX
     *
     * @param dp
     * @return pixel
     */
    public static int dp2px(int dp) {
        // Uses the system display metrics rather than this view's context, and the cast truncates:
        // at density 2.75, 2dp gives 5.5 and becomes 5px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setInputNumberListener(OnInputNumberListener inputNumberListener) {
        this.inputNumberListener = inputNumberListener;
    }
}
