/*
 * Shows the signed-in user's phone, email, password and third-party binding rows, and sends each
 * tap to the matching login route. showInfo fills the rows from NineSDK.login().getUserInfo() on
 * every onResume and again after the network fetch started in onCreate succeeds. The click
 * handlers read the same cached userInfo field, so those rows ignore taps until it is non-null.
 * Sign-out goes through a confirmation dialog. The account-deletion link fetches the user again to
 * check the log-off status before choosing a route.
 */
package com.velrobex.watch.mine.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.path.LoginConstant;
import com.velrobex.watch.mine.widget.MineItemView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

public class AccountActivity extends BasicMineActivity {

    private MineItemView mobileView;
    private MineItemView emailView;
    private MineItemView thirdView;
    private MineItemView pwdView;

    private Button outButton;
    private TextView logoffView;

    /**
     * Set only by showInfo and null until a user is returned; every row handler except the
     * third-party one checks it first.
     */
    private UserInfo userInfo;
    /**
     * At most one sign-out dialog is kept; showOutLogin dismisses the old one before building a
     * new one.
     */
    private MessageDialog messageDialog;
    private String unbinder;
    private String thirdbind;
    private String setpwdtext;
    private String uppwdtext;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTextIconBack();

        setTitleText(getString(R.string.mine_account_title));
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mobileView = findViewById(R.id.itemMobile);
        pwdView = findViewById(R.id.itempwd);
        thirdView = findViewById(R.id.itemthird);
        emailView = findViewById(R.id.itememail);
        outButton = findViewById(R.id.out_login);

        logoffView = findViewById(R.id.cancellation);

        // Must run after logoffView is looked up, since it sets the spannable text and movement
        // method on that view.
        fomartLogoffText();
        unbinder = getString(R.string.unbind_text);
        thirdbind = getString(R.string.in_third_bind_text);
        setpwdtext = getString(R.string.in_set_pwdtext);
        uppwdtext = getString(R.string.in_up_pwdtext);

        // The third-party row keeps this fixed label; showInfo never changes it.
        thirdView.setValueText(thirdbind);


        mobileView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userInfo != null) {
                    String mnbile = userInfo.getPhone();
                    // With no phone, this opens the bind flow with type 0, the same value
                    // BasicInputAccountActivity uses for MOBILE; otherwise the existing phone goes
                    // to the update flow. This checks only for emptiness, while showInfo uses
                    // Validator.isMobile to choose the row's label.
                    if (TextUtils.isEmpty(mnbile)) {
                        FRouter.build(LoginConstant.BIND_ACCOUNT_URL).withInt("type", 0)
                                .withString("url", LoginConstant.ACCOUNT_URL).navigation();
                        return;
                    }

                    FRouter.build(LoginConstant.UP_INPUTACCOUNT_URL).withString("account", userInfo.getPhone())
                            .withString("url", LoginConstant.ACCOUNT_URL)
                            .navigation();
                }
            }
        });

        emailView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    String email = userInfo.getEmail();
                    // Same split as the phone row, with type 1 matching EMAIL.
                    if (TextUtils.isEmpty(email)) {
                        FRouter.build(LoginConstant.BIND_ACCOUNT_URL).withInt("type", 1)
                                .withString("url", LoginConstant.ACCOUNT_URL).navigation();
                        return;
                    }
                    FRouter.build(LoginConstant.UP_INPUTACCOUNT_URL).withString("account", userInfo.getEmail())
                            .withString("url", LoginConstant.ACCOUNT_URL)
                            .navigation();
                }
            }
        });
        pwdView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    // A user with a password goes to ORIGIN_PWD_URL with type 2; one without goes
                    // to SETPWD_PWD_URL with type 1.
                    boolean isSetpwd = userInfo.isPasswordsetting();
                    String url = LoginConstant.ORIGIN_PWD_URL;
                    if (!isSetpwd) {
                        url = LoginConstant.SETPWD_PWD_URL;
                    }
                    String account;
                    // The account sent is the phone when it passes Validator.isMobile, otherwise
                    // whatever getEmail returns.
                    if (Validator.isMobile(userInfo.getPhone())) {
                        account = userInfo.getPhone();
                    } else {
                        account = userInfo.getEmail();
                    }
                    FRouter.build(url).withString("account", account)
                            .withString("url", LoginConstant.ACCOUNT_URL)
                            .withInt("type", (isSetpwd) ? 2 : 1)
                            .navigation();
                }
            }
        });

        thirdView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.build(LoginConstant.BIND_THIRD_URL).navigation();
            }
        });
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutLogin();
            }
        });

        // res is not used: onSuccess calls showInfo, which reads the user back through
        // getUserInfo. On failure the rows keep what onResume showed.
        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo res) {
                showInfo();
            }

            @Override
            public void onFailed(int code, Throwable e) {

            }
        });
    }

    private void showOutLogin() {
        // Dropping the previous dialog keeps repeated taps on the sign-out button from stacking
        // dialogs.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        messageDialog = new MessageDialog(this);
        messageDialog.setCancelText(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm));
        messageDialog.setTitleText(getString(R.string.out_login_title));
        messageDialog.setMessage(getString(R.string.out_mssage));
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm signs out through the SDK, shows a toast and closes this screen; cancel
                // only closes the dialog.
                dialog.dismiss();
                NineSDK.login().loginOut();
                FToast.showText(AccountActivity.this, getString(R.string.out_logined_toast));
                finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInfo();
    }

    private void showInfo() {

        // Reassigns the field on each call; when getUserInfo returns null the rows keep their
        // previous text and the click handlers stop acting.
        userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null) {

            String mobile = userInfo.getPhone();
            String email = userInfo.getEmail();
            boolean isSetpwd = userInfo.isPasswordsetting();

            // Phone and email must each pass a Validator check to be shown through enCodeMobile or
            // enCodeEmail; otherwise the row shows the unbind label.
            boolean wasMobile = Validator.isMobile(mobile);
            mobileView.setValueText(wasMobile ? Validator.enCodeMobile(mobile) : unbinder);

            pwdView.setValueText(isSetpwd ? uppwdtext : setpwdtext);

            boolean wasEmail = Validator.validateEmail(email);
            emailView.setValueText(wasEmail ? Validator.enCodeEmail(email) : unbinder);

        }

    }

    /**
     * Assigned during construction, so it exists before onCreate calls fomartLogoffText and
     * attaches it to the text.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            checkLogOff();
        }
    };

    private void fomartLogoffText() {
        String appname = SystemUtil.getAppName(this);
        String logoutoff = getString(R.string.logoff_text);
        String text = String.format(logoutoff, appname);
        // The formatted string must contain 《 before 》. The span starts where 《 was, because
        // removing 《 shifts the next character into that spot, and end subtracts one for the same
        // shift. Example: "ab《cd》e" gives start 2 and end 5 - 1 = 4; after removal the text is
        // "abcde", and the span [2,4) covers "cd".
        int start = text.indexOf("《");
        int end = text.lastIndexOf("》") - 1;
        text = text.replace("《", "");
        text = text.replace("》", "");

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap background.
        logoffView.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#236DDD")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        logoffView.setHighlightColor(Color.TRANSPARENT);
        logoffView.setText(spannable);

    }

    private void checkLogOff() {

        // Fetches the user again instead of using the cached field, so the log-off status is
        // current; the loading view is dismissed on both outcomes.
        showLoading(getString(R.string.loading_text));

        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo res) {
                dismissLoading();
                handlLogOff(res);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                FToast.showWrong(AccountActivity.this, e.getMessage());
            }
        });


    }

    private void handlLogOff(UserInfo res) {

        // Any non-zero log-off status opens the result page; only 0 starts the log-off flow.
        if (res.getLogoffstatus() != 0) {
            FRouter.build(LoginConstant.LOGOFF_RESULT_URL).navigation();
            return;
        }

        FRouter.build(LoginConstant.LOGOFF_URL).navigation();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A non-empty "url" extra routes there with CLEAR_TOP and SINGLE_TOP and closes this
        // screen; without one the screen stays as it is.
        String newurl = intent.getStringExtra("url");
        Log.e("安全返回: ",  "==="+newurl);
        if (!TextUtils.isEmpty(newurl)) {
            FRouter.build(newurl).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation();
            finish();
        }
    }
}
