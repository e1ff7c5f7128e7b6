/*
 * Shows a verification-code entry screen inside a scroll view: a line naming the account the code
 * went to, the code field, an error notice, a resend countdown and a next button. The next button
 * is enabled only while the code field reports complete input, and a click clears any error and
 * hands the typed code to the OnVercodeClickListener. Callers set the account, then call
 * onStarTimer, which fills the subtitle and runs a 60-second countdown on the timer text; when it
 * ends, the timer text becomes the resend prompt wired through setOnReGetVCodeListener. Detaching
 * from the window cancels the countdown.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.edit.VerCodeEditText;

public class VeriCodeView extends NestedScrollView {

    /**
     * Format string with one %s slot that each tick fills with the remaining seconds; the inner
     * VerCodeTimer reads it.
     */
    protected String formatTime;
    private String reSendText;
    private String subText;
    private String account;
    /**
     * When true, setSubTextView shows the masked account rather than the raw one.
     */
    private boolean isShield;
    /**
     * The running countdown, or null once stopTimer has cancelled it.
     */
    protected VerCodeTimer codeTimer;
    private TextView subTextView;
    private VerCodeEditText codeEditText;
    private TextView noticTextView;
    private TextView timerTextView;
    private Button nextButton;
    private OnVercodeClickListener onVercodeClickListener;

    public VeriCodeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VeriCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VeriCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context){
        inflate(context, R.layout.vericode_view,this);
        subTextView = findViewById(R.id.sub_title);
        codeEditText = findViewById(R.id.vercode_edit);
        noticTextView = findViewById(R.id.notic_text);
        timerTextView = findViewById(R.id.timer_text);
        nextButton = findViewById(R.id.next_btn);
        subText = getResources().getString(R.string.vercode_send_to_subtext);
        formatTime = getResources().getString(R.string.resend_vecode_timer);
        reSendText = getResources().getString(R.string.resend_vecode_text);

        // Both start disabled: the button waits for complete code input, and the timer text only
        // becomes clickable when showReSendText runs.
        nextButton.setEnabled(false);
        timerTextView.setEnabled(false);
        codeEditText.setInputNumberListener(new VerCodeEditText.OnInputNumberListener() {
            @Override
            public void onInputNumber(String number, boolean success) {
                // success comes from the code field on each change, so deleting a digit disables
                // the button again.
                nextButton.setEnabled(success);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error notice and returns the code field to its normal look
                // before the new code is submitted.
                showError("",false);
                String vcode = codeEditText.getText().toString();
                if(onVercodeClickListener != null){
                    onVercodeClickListener.onVerCode(vcode);
                }
            }
        });
    }
    /**
     * Clears the subtitle first; an empty or null account shows the not-received error and leaves
     * the previously stored account unchanged.
     */
    public void setAccount(String account){
        subTextView.setText("");
        if(TextUtils.isEmpty(account)){
            showError(getResources().getString(R.string.vecode_unvcode_text),true);
            return;
        }
        this.account = account;
    }

    public void setOnReGetVCodeListener(OnClickListener clickListener){
        timerTextView.setOnClickListener(clickListener);
    }
    /**
     * Uses the account stored by setAccount, so that must have run with a non-empty value, since
     * setSubTextView calls toString on it. The timer text stays disabled so it can't be tapped
     * during the countdown.
     */
    public void onStarTimer(){
        setSubTextView(account);
        subTextView.setVisibility(View.VISIBLE);
        timerTextView.setEnabled(false);
        startTimer();
    }

    /**
     * Replaces the subtitle with the given message and offers resend at once, without a countdown.
     */
    public void showReGetVCode(String message){
        subTextView.setText(message);
        subTextView.setVisibility(VISIBLE);
        showReSendText();
    }

    public void setShield(boolean isShield){
        this.isShield = isShield;
    }

    /**
     * Picks the masking rule by shape: text that validates as an email goes through enCodeEmail,
     * anything else through enCodeMobile. The masked form is computed even when isShield is false
     * and the raw account is shown.
     */
    public void setSubTextView(CharSequence account){
        CharSequence str ;
        String en = "";
        if (Validator.validateEmail(account.toString())){
            en = Validator.enCodeEmail(account.toString());
        }else{
            en = Validator.enCodeMobile(account.toString());
        }
        if (isShield){
            str = en;
        }else {
            str = account;
        }
        subTextView.setText(String.format(subText,str));
    }

    /**
     * Enables the timer text so the resend listener can fire, and switches it from the grey
     * countdown color to the accent color.
     */
    protected void showReSendText(){
        timerTextView.setEnabled(true);
        timerTextView.setText(reSendText);
        timerTextView.setTextColor(Color.parseColor("#FF7253"));
        timerTextView.setVisibility(VISIBLE);
    }

    /**
     * When error is false the notice is hidden but its text is still set, so an empty string is
     * the usual way to clear it.
     */
    public void showError(String text,boolean error){
        noticTextView.setVisibility(error ? View.VISIBLE : View.GONE);
        noticTextView.setText(text);
        if (error){
            codeEditText.showError();
        }else{
            codeEditText.showNormal();
        }
    }
    protected void startTimer(){
        // Runs 60 000 ms with a tick every 1 000 ms.
        codeTimer = new VerCodeTimer( timerTextView, 60 * 1000,  1000);
        codeTimer.start();
    }

    protected void stopTimer(){
        // The null check lets this run when no countdown ever started, and nulling the field makes
        // a second call do nothing.
        if (null != codeTimer){
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    public void setOnVercodeClickListener(OnVercodeClickListener click){
        this.onVercodeClickListener = click;
    }

    /**
     * Receives the code text exactly as typed when the next button is pressed.
     */
    public interface OnVercodeClickListener{
         void onVerCode(String vcode);
    }
    /**
     * Counts down on the given TextView and, being an inner class, reaches the outer formatTime
     * and showReSendText.
     */
    protected class VerCodeTimer extends CountDownTimer{

        private TextView mTextView;

        public VerCodeTimer(TextView textView , long millisInFuture , long countDownInterval ){

            super( millisInFuture , countDownInterval );

            this.mTextView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished){

            // Whole seconds by truncation: 59 400 ms left shows 59.
            long second = millisUntilFinished / 1000;
            mTextView.setText( String.format(formatTime, "" + second));
            mTextView.setVisibility(VISIBLE);
            mTextView.setTextColor(Color.parseColor("#888888"));
        }

        @Override
        public void onFinish(){

            // codeTimer still refers to this finished timer until stopTimer runs.
            showReSendText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from updating a view that has left the window.
        stopTimer();
    }
}
