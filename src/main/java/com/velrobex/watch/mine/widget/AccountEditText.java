/*
 * Wraps one EditText, a left side view, a vertical divider and a bottom line to take either a
 * mobile number or an email address. setIntputType switches the keyboard type, hint text, input
 * filter and whether the side view and divider show. Other members pass text, watchers,
 * transformation methods and the enabled state through to the inner field, and showError recolors
 * the bottom line. The constructors inflate the layout and read the colors and hint strings that
 * the other methods rely on.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.util.ShieldTransformationMethod;

public class AccountEditText extends LinearLayout {

     /**
      * Type codes for setIntputType; any value other than TYPE_MOBILE is set up as email.
      */
     public static final  int TYPE_MOBILE = 0;

     public static final  int TYPE_EMAIL = 1;
    /**
     * Last value given to setIntputType; it reads 0, TYPE_MOBILE, before any call, even though the
     * field is not configured until that call.
     */
    private int type;

    private int errorColor;
    private int normalColor;

    private EditText mMobileEdit;

    private String emailHitText;
    private String phoneHitText;

    private View leftSubView;
    private View vLineView;
    private View lineView;
    private InputFilter[] inputFilters;

    public AccountEditText(Context context) {
        super(context);
        initView(context);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.account_edit,this);
        mMobileEdit = findViewById(R.id.number_edit);
        leftSubView = findViewById(R.id.left_sub);
        vLineView = findViewById(R.id.v_line);
        lineView = findViewById(R.id.bottom_line);
        // Bottom line colors for the normal and error states used by showError.
        normalColor = Color.parseColor("#EEEEEE");
        errorColor = Color.parseColor("#FF7253");
        emailHitText = getResources().getString(R.string.input_email_hit);
        phoneHitText = getResources().getString(R.string.input_phone_hit);
    }


    /**
     * Only the mobile type installs the 11-digit filter; switching to email clears the filters.
     */
    public void setIntputType(int type){
        this.type = type;
        // The email branch combines the text class with the email-address variation flag.
        mMobileEdit.setInputType(type == TYPE_MOBILE ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
        setHint(type == TYPE_MOBILE ? phoneHitText : emailHitText);
        if(type == TYPE_MOBILE){
            inputFilters = new InputFilter[]{new NumberInputFilter(11)};
            mMobileEdit.setFilters(inputFilters);
            // The left side view and vertical divider show only in mobile mode.
            leftSubView.setVisibility(View.VISIBLE);
            vLineView.setVisibility(View.VISIBLE);
        }else{
            inputFilters = new InputFilter[0];
            mMobileEdit.setFilters(inputFilters);
            leftSubView.setVisibility(View.GONE);
            vLineView.setVisibility(View.GONE);
        }
    }
    public int getInputType() {
        return type;
    }


    /**
     * Wraps the hint in a span that draws it at 80% of the text size, so the hint is smaller than
     * typed text.
     */
    public void setHint(CharSequence hint){
        SpannableString s = new SpannableString(hint);
        RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
        s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMobileEdit.setHint(s);
    }
    /**
     * Returns the field's Editable itself, which keeps changing as the user types.
     */
    public CharSequence getText(){
         return mMobileEdit.getText();
    }

    public void setText(CharSequence text){mMobileEdit.setText(text);}

    /**
     * Sets the text first, then installs ShieldTransformationMethod, which alters only how the
     * text is displayed; getText still returns what was set.
     */
    public void setShieldText(CharSequence text){
        mMobileEdit.setText(text);
        ShieldTransformationMethod shieldTransformationMethod = new ShieldTransformationMethod();
        mMobileEdit.setTransformationMethod(shieldTransformationMethod);
    }

    public void setTransformationMethod(TransformationMethod method){
        mMobileEdit.setTransformationMethod(method);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mMobileEdit.setEnabled(enabled);
    }

    /**
     * Exposes the inner field for calls not wrapped here.
     */
    public EditText edit(){return mMobileEdit;}

    public void addTextChangedListener(TextWatcher watcher){
        mMobileEdit.addTextChangedListener(watcher);
    }

    /**
     * Only the bottom line changes color; text and hint stay as they are.
     */
    public void showError(boolean error){
        lineView.setBackgroundColor(error ? errorColor : normalColor);
    }

    /**
     * Hides the soft keyboard for the window holding v; v should be attached, since a detached
     * view has no window token.
     */
    public void showHideInput(View v){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    // Accepts only digits, up to the given length.
    public class NumberInputFilter extends InputFilter.LengthFilter {
        /**
         * max becomes the LengthFilter limit on the field's total length.
         */
        public NumberInputFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only digits pass, typed or pasted; the length filter then keeps at most max.
            if (!source.toString().matches("[0-9]*")) {
                // An empty result drops the whole inserted text, so pasting "12a3" inserts nothing
                // rather than "123".
                return "";
            }
            // With 9 digits already in the field and max 11, pasting four digits keeps only the
            // first two.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

}
