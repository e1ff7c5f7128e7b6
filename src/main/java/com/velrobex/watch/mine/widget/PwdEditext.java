/*
 * Wraps a password field, an eye checkbox and an underline into one view. Checking the box shows
 * the text in plain form, unchecking masks it, and showError recolors the underline. The other
 * public methods pass straight through to the inner field or checkbox.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrobex.watch.mine.R;

public class PwdEditext extends LinearLayout {
    private EditText editText;
    private View rootView;
    private CheckBox eyeCb;
    private View line;

    public PwdEditext(Context context) {
        super(context);

        initView(context);
    }

    public PwdEditext(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PwdEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, inflate attaches the layout and returns this view, so rootView is
        // the widget itself.
        rootView = View.inflate(context,R.layout.pwd_edit_view,this);
        editText = (EditText) rootView.findViewById(R.id.pwd_edit);
        eyeCb = (CheckBox) rootView.findViewById(R.id.eye_cb);
        line = rootView.findViewById(R.id.line);

        // Runs on each checked-state change, whether from a tap or from setEyeCheck.
        eyeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中状态 显示明文--设置为可见的密码
                    editText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 默认状态显示暗文--隐藏密码
                    editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // 切换后将EditText光标置于末尾
                editText.setSelection(editText.getText().toString().length());
            }
        });

        // Unchecked corresponds to the masked branch of the listener above.
        eyeCb.setChecked(false);

    }

    public void addTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    public void setHint(CharSequence hint){
        editText.setHint(hint);
    }

    /**
     * Returns the field's live content, which keeps changing as the user types; call toString for
     * a fixed copy.
     */
    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setEyeCheck(boolean check){
        eyeCb.setChecked(check);
    }

    public void showError(boolean error){
        // Passing true paints the underline in the warning color, and false restores the neutral
        // one.
        line.setBackgroundColor(error? Color.parseColor("#FF7253"):Color.parseColor("#EEEEEE"));
    }
}
