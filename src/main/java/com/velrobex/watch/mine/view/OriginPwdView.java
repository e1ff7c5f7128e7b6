/*
 * A password-entry step with a PwdEditext, a next button enabled only while the field is
 * non-empty, and a forgot-password link. Both clickable views share one listener that tells them
 * apart by view id and forwards to OnNextClickListener. It sends the typed password on next and
 * the tapped view on forgot.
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

import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.widget.PwdEditext;

public class OriginPwdView extends LinearLayout {


    private Button nextButton;
    private PwdEditext mPwdEdit;

    private TextView mFogotPwdView;

    public OriginPwdView(Context context) {
        super(context);
        initView(context);
    }

    public OriginPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OriginPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }


    private void initView(Context context){
        inflate(context, R.layout.origin_pwd_view,this);
        mPwdEdit = findViewById(R.id.input_pwd_edit);
        mFogotPwdView = findViewById(R.id.fogot_text);
        nextButton =  findViewById(R.id.next_org_btn);
        nextButton.setEnabled(false);

        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the field back to empty disables next again.
            @Override
            public void afterTextChanged(Editable s) {
                String pwd = mPwdEdit.getText().toString();
                nextButton.setEnabled(!TextUtils.isEmpty(pwd));
            }
        });

        mPwdEdit.setHint(getResources().getString(R.string.input_org_pwd));

        nextButton.setOnClickListener(listener);
        mFogotPwdView.setOnClickListener(listener);
    }

    public CharSequence getText(){
        return mPwdEdit.getText();
    }

    /**
     * Although declared after initView, this field initializer runs before the constructor calls
     * initView, so both setOnClickListener calls receive a non-null listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a listener, taps on both views are ignored.
            if(onNextClickListener==null){
                return;
            }

            // Matching by getId relies on next_org_btn and fogot_text having different ids in the
            // layout.
            if(v.getId() == nextButton.getId()){
                onNextClickListener.onNextClick(getText().toString());
                return;
            }

            if(v.getId() == mFogotPwdView.getId()){
                onNextClickListener.onFogetPwd(v);
                return;
            }

        }
    };

    private  OnNextClickListener onNextClickListener;

    public interface OnNextClickListener{
        void onNextClick(String password);
        void onFogetPwd(View view);
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
