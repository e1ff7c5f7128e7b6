/*
 * Base screen that collects a password twice and hands it to subclasses through onClickConfirm
 * once both entries pass checks. A shared TextWatcher keeps the confirm button enabled only while
 * both fields are non-empty. The click handler then validates and reports problems through
 * showError, which also marks both fields.
 */
package com.velrobex.watch.mine.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.widget.PwdEditext;

public abstract class BasicSetPwdActivity extends BasicMineActivity {

    private PwdEditext pwdEditView1;
    private PwdEditext pwdEditView2;
    private Button confirmButton;
    private TextView errorTextView;
    private TextView titleView;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_input_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = findViewById(R.id.titletext);

        pwdEditView1 = findViewById(R.id.edit_pwd1);
        pwdEditView2 = findViewById(R.id.edit_pwd2);

        confirmButton = findViewById(R.id.editpwd_btn);

        errorTextView = findViewById(R.id.error_text);

        // Starts disabled because both fields begin empty; textWatcher turns it on once both have
        // text.
        confirmButton.setEnabled(false);

        pwdEditView1.addTextChangedListener(textWatcher);
        pwdEditView2.addTextChangedListener(textWatcher);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pwd1 = pwdEditView1.getText().toString();
                String pwd2 = pwdEditView2.getText().toString();

                // Checks run in order and stop at the first failure: empty, then containing a
                // space (which reuses the empty-password message), then mismatch. Example: "ab c"
                // and "ab c" fail the space check; "abc" and "abd" fail the mismatch check.
                if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                    showError(getString(R.string.intput_error_pwd_empty_text), true);
                    return;
                }

                if (Validator.containSpace(pwd1) || Validator.containSpace(pwd2)) {
                    showError(getString(R.string.intput_error_pwd_empty_text), true);
                    return;
                }

                if (!pwd1.equals(pwd2)) {
                    showError(getString(R.string.intput_error_pwd_text), true);
                    return;
                }
                // Clears any earlier error before handing over; pwd1 and pwd2 are equal here.
                showError("", false);

                onClickConfirm(pwd1, pwd2);

            }
        });
    }


    /**
     * Field initializer, so it exists before onCreate registers it on both fields. It rechecks
     * both fields on every edit, not only the one that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            boolean has = !TextUtils.isEmpty(pwdEditView1.getText().toString())
                    && !TextUtils.isEmpty(pwdEditView2.getText().toString());


            confirmButton.setEnabled(has);
        }
    };

    protected abstract void onClickConfirm(String pwd1, String pwd2);


    protected void setTitleLable(CharSequence text) {
        titleView.setText(text);
    }

    protected void setButtonText(CharSequence text) {
        confirmButton.setText(text);
    }

    protected void showError(String msg, boolean error) {
        // Passing false clears the error state on both fields and hides the message text with
        // GONE.
        pwdEditView1.showError(error);
        pwdEditView2.showError(error);
        errorTextView.setText(msg);
        errorTextView.setVisibility((error) ? View.VISIBLE : View.GONE);
    }
}
