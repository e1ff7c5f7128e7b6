/*
 * Base screen for entering a verification code sent to the account read from the "account" extra.
 * onCreate requests the first code at once, and the view's re-get action requests another for the
 * stored account. A completed code goes to the subclass's onVCodeNext along with that account.
 * Requests show the loading view, which vCodeCall dismisses on either outcome.
 */
package com.velrobex.watch.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.view.VeriCodeView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public abstract class BasicVeCodeActivity extends BasicMineActivity {

    private VeriCodeView veriCodeView;
    private String account;
    public static final String ACCOUNT = "account";


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_vercode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        veriCodeView = findViewById(R.id.vevode_view);

        showTextIconBack();

        account = getIntent().getStringExtra(ACCOUNT);

        veriCodeView.setAccount(account);

        getVerCode(account);

        veriCodeView.setOnReGetVCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerCode(account);
            }
        });

        veriCodeView.setOnVercodeClickListener(new VeriCodeView.OnVercodeClickListener() {
            @Override
            public void onVerCode(final String vcode) {
                onVCodeNext(account, vcode);
            }
        });

    }

    //实现这个方法
    protected abstract void onVCodeNext(String account, String vcode);


    protected String getAccount() {
        return account;
    }


    protected void setShieldAccount(boolean shield) {
        veriCodeView.setShield(shield);
    }

    /**
     * An empty account shows an error and sends nothing; otherwise the account is stored so that
     * re-get and onVCodeNext use it. Accounts passing Validator.isMobile get an SMS code, all
     * others an email code.
     */
    protected void getVerCode(String account) {
        // Cleared before the empty check, so a failed call also drops any earlier sub-text.
        veriCodeView.setSubTextView("");

        if (TextUtils.isEmpty(account)) {
            veriCodeView.showError(getResources().getString(R.string.vecode_unvcode_text), true);
            return;
        }
        this.account = account;
        showLoading(getResources().getString(R.string.loading_text));

        if (Validator.isMobile(account)) {
            NineSDK.login().getSmsVerCode(account, vCodeCall);
        } else {
            NineSDK.login().getEmailVercode(account, vCodeCall);
        }

    }

    /**
     * Shared by both request kinds: success starts the view's timer, and failure shows the re-get
     * option with the error message.
     */
    private OnRequestCallBack<String> vCodeCall = new OnRequestCallBack<String>() {
        @Override
        public void onSuccess(String res) {
            dismissLoading();
            veriCodeView.onStarTimer();
        }

        @Override
        public void onFailed(int code, Throwable e) {
            dismissLoading();
            veriCodeView.showReGetVCode(e.getMessage());
        }
    };


    protected void showError(String msg, boolean show) {
        veriCodeView.showError(msg, show);
    }
}
