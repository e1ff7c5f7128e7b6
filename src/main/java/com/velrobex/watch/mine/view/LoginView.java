/*
 * A login screen view that combines a phone field for quick login, a privacy-agreement checkbox
 * with linked text, third-party login icons, and links to registration and password login.
 * initView inflates the layout and enables the login button only for numbers Validator.isMobile
 * accepts. onCreate must be called with the host Activity to wire the click handlers; until then
 * no button reacts. Quick login needs the checkbox ticked, while third-party login and
 * registration go through a fresh PrivacyDialog and continue only on its agree button.
 */
package com.velrobex.watch.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.third.api.ShareType;
import com.android.third.dialog.ThirdSelectDialog;
import com.android.third.sharesdk.ShareSdk;
import com.android.third.view.HorizontalIconsVIew;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.privacy.PrivacyDialog;
import com.velrobex.watch.mine.util.PrivacyFormat;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class LoginView extends FrameLayout {

    /**
     * Indexed by the position of the tapped icon, or of the chosen item in ThirdSelectDialog, to
     * pick the ShareType passed to onThirdLogin.
     */
    private final ShareType[] types=new ShareType[]{
            ShareType.WX_T,
            ShareType.QQ_T,
            ShareType.FACEBOOK_T,
            ShareType.LINE_T,
    };

    private Button loginButtuon;
    private EditText phoneEdit;
    private CheckBox agreeBox;
    private HorizontalIconsVIew thirdView;
    private TextView regeinView;
    private TextView pwdView;
    private TextView agreeTextView;
    private String privacyText;

    public LoginView(Context context) {
        super(context);
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private PrivacyDialog privacyDialog;
    private ThirdSelectDialog thirdDIalog;

    /**
     * Read from the configuration in initView and used by both link spans when they build the
     * agreement page URL.
     */
    private Locale locale;

    /**
     * Field initializers run after super() and before initView, so both spans exist when initView
     * passes them to PrivacyFormat. This one is attached to the first 《…》 in the agreement text
     * and opens the user service page through the router.
     */
    private ClickableSpan clickableSpan =new ClickableSpan() {
        @Override
        public void onClick(View view) {
            String url=  HostApi.formatPrivacyUrl("http://www.watchvendor.example/html%s/user_service.html?customerno=",locale, LoginProvider.getAppId());
            String filed = "隐私政策协议: ";
            Log.e("NineWear", filed+url );
            FRouter.build("/login/provacypage").withString("url", url).navigation();
        }
    };

    /**
     * Attached to the last 《…》 in the agreement text and opens the privacy policy page the same
     * way.
     */
    private ClickableSpan clickableSpan2 =new ClickableSpan() {
        @Override
        public void onClick(View view) {
            String url=  HostApi.formatPrivacyUrl("http://www.watchvendor.example/html%s/privacy_policy.html?customerno=",locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", url).navigation();
        }
    };

    private void initView(Context context) {
        inflate(context, R.layout.login_view, this);


        locale = getResources().getConfiguration().locale;
        phoneEdit = findViewById(R.id.name_edit);
        loginButtuon = findViewById(R.id.login_btn);
        agreeBox = findViewById(R.id.privacy_cb);
        thirdView = findViewById(R.id.third_icn);
        regeinView = findViewById(R.id.reg_text);
        pwdView = findViewById(R.id.pwd_text);
        agreeTextView = findViewById(R.id.privacytext);
        // The agreement text is the login_privacy_txt format filled with the app name, and its 《…》
        // parts become the two links.
        String format = getResources().getString(R.string.login_privacy_txt);
        String appname = SystemUtil.getAppName(getContext());
        String privacyText=String.format(format,appname);

        loginButtuon.setEnabled(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number=editable.toString();
                boolean iscanLogin=Validator.isMobile(number);
                loginButtuon.setEnabled(iscanLogin);
                // An 11-character entry that Validator.isMobile rejects shows a wrong-input toast,
                // and the toast repeats on each edit that leaves such a text. Shorter entries only
                // keep the button disabled.
                if(number.length()==11&&!iscanLogin){
                    String error = getResources().getString(R.string.input_error_phone);
                    FToast.showWrong(getContext(),error);
                }
            }
        });


        PrivacyFormat.formatPrivacy(privacyText,agreeTextView,clickableSpan,clickableSpan2);

    }

    public void onCreate(Activity activity,Bundle savedInstanceState){

        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Ticking the box reports consent to ShareSdk; unticking reports nothing.
                if(b){
                    //设置用户点击了同意
                    ShareSdk.submitPolicyGrantResult(true);
                }
            }
        });

        loginButtuon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the box is unticked, quick login is refused with a toast naming the app.
                // Otherwise the listener gets the raw field text.
                if(!agreeBox.isChecked()){
                    String format = getResources().getString(R.string.login_agree_privacy);
                    String appname = SystemUtil.getAppName(getContext());
                    String content=String.format(format,appname);
                    showToast(content);

                    return;
                }

                if(onQuickLoginListener!=null){
                    onQuickLoginListener.onQuickLogin(phoneEdit.getText().toString());
                }
            }
        });


        thirdView.setOnItemClickListener(new HorizontalIconsVIew.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Icon 3 opens the ThirdSelectDialog to make the choice instead of logging in
                // directly; other positions map straight into types.
                if(position==3){
                    showThirdDialog();
                    return;
                }


                // Consent is submitted only when the user agrees in the dialog, and only then is
                // onThirdLogin called.
                showPrivacyDialog(activity).setOnAgreenClickListener((dialog, wich) -> {
                    dialog.dismiss();
                    ShareSdk.submitPolicyGrantResult(true);
                    if(onThirdLoginListener!=null){
                        onThirdLoginListener.onThirdLogin(types[position]);
                    }

                }).showBottom();

            }
        });

        regeinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Registration also waits for agreement in the privacy dialog, but it submits no
                // consent to ShareSdk.
                showPrivacyDialog(activity).setOnAgreenClickListener((dialog, wich) -> {

                    dialog.dismiss();

                    if(onRegistListener!=null){
                        onRegistListener.onRegist();
                    }
                }).showBottom();
            }
        });

        pwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(onPwdLoginListener!=null){
                    onPwdLoginListener.onPwdLogin();
                }

            }
        });


    }

    /**
     * Dismisses and drops any dialog still held, so at most one PrivacyDialog exists. The caller
     * sets the agree action and shows it.
     */
    private PrivacyDialog showPrivacyDialog(Context context){
        if(this.privacyDialog!=null){
            this.privacyDialog.dismiss();
            this.privacyDialog=null;
        }

        this.privacyDialog=new PrivacyDialog(context);


        return privacyDialog;
    }

    /**
     * Rebuilt on every call, like the privacy dialog. Choosing an item closes it and opens the
     * privacy dialog, whose agree action logs in with the ShareType at that item's position in
     * types.
     */
    private void showThirdDialog(){
        if(this.thirdDIalog!=null){
            this.thirdDIalog.dismiss();
            this.thirdDIalog=null;
        }

        this.thirdDIalog=new ThirdSelectDialog(getContext());

        this.thirdDIalog.setCanceledOnTouchOutside(true);
        this.thirdDIalog.setOnBackOutside(true);

        this.thirdDIalog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                thirdDIalog.dismiss();

                showPrivacyDialog(getContext()).setOnAgreenClickListener((dialog, wich) -> {
                    dialog.dismiss();
                    ShareSdk.submitPolicyGrantResult(true);
                    if(onThirdLoginListener!=null){
                        onThirdLoginListener.onThirdLogin(types[position]);
                    }

                }).showBottom();


            }
        });

        this.thirdDIalog.showBottom();

    }

    private void showToast(String text){
        FToast.showText(getContext(),text);
    }

    /**
     * All four listeners are optional; each action checks for null and does nothing when its
     * listener is unset.
     */
    private OnQuickLoginListener onQuickLoginListener;

    private OnThirdLoginListener onThirdLoginListener;

    private OnRegistListener onRegistListener;


    private OnPwdLoginListener onPwdLoginListener;

    public interface OnPwdLoginListener{
        void  onPwdLogin();
    }

    public void setOnPwdLoginListener(OnPwdLoginListener onPwdLoginListener) {
        this.onPwdLoginListener = onPwdLoginListener;
    }

    public void setOnQuickLoginListener(OnQuickLoginListener onQuickLoginListener) {
        this.onQuickLoginListener = onQuickLoginListener;
    }

    public void setOnThirdLoginListener(OnThirdLoginListener onThirdLoginListener) {
        this.onThirdLoginListener = onThirdLoginListener;
    }

    public void setOnRegistListener(OnRegistListener onRegistListener) {
        this.onRegistListener = onRegistListener;
    }

    public interface OnQuickLoginListener{
        void onQuickLogin(String accountId);
    }

    public interface OnThirdLoginListener{
        void onThirdLogin(ShareType type);
    }

    public interface OnRegistListener{
        void onRegist();
    }
}
