/*
 * Base screen for entering a phone number or email in one InputAccountVIew. Subclasses supply
 * onNextButtonClick, which receives the text when the view's next action fires. The "type" extra
 * chooses the input mode and title at start, and the protected setters forward straight to the
 * view.
 */
package com.velrobex.watch.mine.ui;

import android.os.Bundle;

import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.view.InputAccountVIew;

public abstract class BasicInputAccountActivity extends BasicMineActivity {

    private InputAccountVIew inputAccountVIew;

    public static final int MOBILE = 0;
    public static final int EMAIL = 1;
    public static final String TYPE_KEY = "type";


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_input_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        inputAccountVIew = findViewById(R.id.inpuview);


        // A missing extra gives -1, which leaves the view in its default mode; showIntputType also
        // ignores any value other than MOBILE or EMAIL.
        int type = getIntent().getIntExtra(TYPE_KEY, -1);

        if (type != -1) {
            showIntputType(type);
        }

        inputAccountVIew.setOnNextListener(new InputAccountVIew.OnNextClickListener() {
            @Override
            public void onNextClick(String account) {
                onNextButtonClick(account);
            }
        });

    }

    protected void showIntputType(int type) {

        if (type != MOBILE && type != EMAIL) {
            return;
        }

        inputAccountVIew.setIntputType(type);
        // Type 1 gets the email title, type 0 the phone title.
        String text = getString(type == EMAIL ? R.string.login_email_title : R.string.login_phone_title);
        inputAccountVIew.setTitleText(text);
    }


    protected abstract void onNextButtonClick(String account);

    protected void setShieldEditText(CharSequence text) {
        inputAccountVIew.setShieldEditText(text);
    }

    protected void setEditText(CharSequence text) {
        inputAccountVIew.setEditText(text);
    }

    protected void setEditEnabled(boolean enabled) {
        inputAccountVIew.setEnabled(enabled);
    }

    /**
     * Sends the title to the input view instead of the inherited implementation, so any
     * setTitleText call on these screens changes the view's title.
     */
    @Override
    protected void setTitleText(CharSequence text) {
        inputAccountVIew.setTitleText(text);
    }

    protected void setSubTitleText(CharSequence text) {
        inputAccountVIew.setSubTitleText(text);
    }

    protected void setNoticeText(CharSequence text) {
        inputAccountVIew.setNoticeText(text);
    }

}
