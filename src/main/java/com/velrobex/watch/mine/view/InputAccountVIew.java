/*
 * A compound account-entry form made of a title and subtitle (hidden at first), an
 * AccountEditText, a warning line and a next button. Typing enables the button once there is at
 * least one character and clears any warning. Pressing the button checks the text against the edit
 * field's input type, then either shows the matching error through setNoticeText or hands the text
 * to the OnNextClickListener. setNoticeText is the single switch for the error state of both the
 * warning line and the edit field.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.widget.AccountEditText;

public class InputAccountVIew extends LinearLayout {


    private Button nextButton;
    private AccountEditText accountEditView;

    private TextView subTextView;
    private TextView titleView;
    private TextView warnTextView;
    public InputAccountVIew(Context context) {
        super(context);
        initView(context);
    }

    public InputAccountVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputAccountVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }


    /**
     * Called from every constructor right after super, so all child views exist before any public
     * setter can run.
     */
    private void initView(Context context){
        inflate(context, R.layout.input_account_view,this);
        titleView = findViewById(R.id.titletext);
        titleView.setVisibility(GONE);

        subTextView = findViewById(R.id.sub_title);
        subTextView.setVisibility(GONE);

        accountEditView = findViewById(R.id.accountedit);
        warnTextView = findViewById(R.id.warn_text);

        nextButton = findViewById(R.id.next_btn);
        nextButton.setEnabled(false);

        // Both error strings are read once here and captured by the click listener.
        String error_phone = getResources().getString(R.string.input_error_phone);
        String error_email = getResources().getString(R.string.input_error_email);

        accountEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                String text=s.toString();
                // Only emptiness is checked while typing; format checks wait until the button is
                // pressed.
                boolean pass=false;
                if(text.length()>=1){
                    pass=true;
                }
                nextButton.setEnabled(pass);
                // Any edit clears the previous error, so a warning stays only until the next
                // keystroke.
                setNoticeText("");
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pass=false;

                accountEditView.showHideInput(accountEditView.edit());

                String text=accountEditView.getText().toString();
                // 0: 手机号输入
                if(accountEditView.getInputType()==0){

                    // A phone number passes only with exactly 11 characters that
                    // Validator.isMobile accepts. For example, a 10-digit entry fails here and
                    // shows error_phone.
                    if(text.length()==11&& Validator.isMobile(text)){
                        pass=true;
                    }

                    if(!pass){
                        String error=pass?"":error_phone;
                        setNoticeText(error);
                        return;
                    }
                }

                // 1: 邮箱输入
                if(accountEditView.getInputType()==1){
                    pass=Validator.validateEmail(text);

                    if(!pass){
                        String error=pass?"":error_email;
                        setNoticeText(error);
                        return;
                    }
                }


                // Input types other than 0 and 1 skip validation and reach the listener directly.
                // With a null listener, the press does nothing beyond the checks.
                if(onNextClickListener!=null){
                    onNextClickListener.onNextClick(text);
                }


            }
        });
    }

    public void setTitleText(CharSequence text){

        if(TextUtils.isEmpty(text)){
            titleView.setVisibility(GONE);
            return;
        }

        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
    }

    public void setSubTitleText(CharSequence text){

        if(TextUtils.isEmpty(text)){
            subTextView.setVisibility(GONE);
            return;
        }

        subTextView.setText(text);
        subTextView.setVisibility(VISIBLE);
    }


    public void setEditText(CharSequence text){
        accountEditView.setText(text);
    }

    public void setShieldEditText(CharSequence text){
        accountEditView.setShieldText(text);
    }
    public void setIntputType(int type){
        accountEditView.setIntputType(type);
    }

    public CharSequence getEditText(){
        return accountEditView.getText();
    }

    /**
     * Empty or null text hides the warning and clears the field's error look; any other text shows
     * both.
     */
    public void setNoticeText(CharSequence text){
        warnTextView.setText(text);

        showError(!TextUtils.isEmpty(text));
    }

    private void showError(boolean isShow){
        warnTextView.setVisibility(isShow?VISIBLE:GONE);
        accountEditView.showError(isShow);
    }

    private OnNextClickListener onNextClickListener;

    public void setOnNextListener(OnNextClickListener l){
        this.onNextClickListener=l;
    }

    /**
     * 设置是否可以输入
     * @param isEnable
     */
    @Override
    public void setEnabled(boolean isEnable) {
        // Only the edit field follows the enabled state. The next button keeps the state set by
        // the text watcher.
        super.setEnabled(isEnable);

        accountEditView.setEnabled(isEnable);
    }

    public interface OnNextClickListener{
        void onNextClick(String text);
    }

}
