/*
 * Shows a step banner with the current step count, a "/target" count and a completion percentage,
 * each reformatted whenever its setter is called. Each constructor inflates the layout, caches the
 * child views and the completion format string, then fills zeros so the banner never shows layout
 * defaults.
 */
package com.velrobex.watch.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

import java.text.DecimalFormat;

public class BannerView extends FrameLayout {

    private TextView stepTextView,targetTextView;
    private ImageView bannerGif;
    private TextView stepFinishView,dataDetail;
    private String format1;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_banner_layout,this);
        bannerGif = findViewById(R.id.gif_img);
        stepTextView = findViewById(R.id.step_tv);
        targetTextView = findViewById(R.id.step_target_tv);
        stepFinishView = findViewById(R.id.step_finish);
        dataDetail = findViewById(R.id.step_des_data);
        // format1 must be loaded before setCompleteDegree(0) below, which passes it to
        // String.format.
        format1 = context.getString(R.string.steps_finish_text);
        setCurrentStep(0);
        setTargetStep(0);
        setCompleteDegree(0);
    }

    public void setStepOnClickListener(OnClickListener listener){
        // Only the detail text view reports clicks; the rest of the banner gets no listener here.
        dataDetail.setOnClickListener(listener);
    }

    public void setCurrentStep(int step){
        stepTextView.setText(formatStep(step));
    }

    public void setTargetStep(int step){
        targetTextView.setText("/"+formatStep(step));
    }

    public void setCompleteDegree(int per){
        stepFinishView.setText(formatDegree(per));
    }

    private String formatStep(int value){
        DecimalFormat myformat = new DecimalFormat();
        // The ",###" pattern groups thousands with the default locale's separator, so 12345
        // becomes "12,345" and 0 becomes "0".
        myformat.applyPattern(",###");
        return myformat.format(Integer.parseInt(value+""));
    }

    private CharSequence formatDegree(int value){
        String content = value + "%";
        String text = String.format(format1,content);

        SpannableString sp = new SpannableString(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        int length = text.length();
        // The span bounds count back from the end of the formatted text. For content "75%" in a
        // 13-character text they run from 10 to 12, covering the characters just before the last
        // one.
        sp.setSpan(boldSpan,length - content.length() ,length-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#444444"));
        // The colour span uses the same bounds as the bold span, so both styles cover the same
        // characters.
        sp.setSpan(colorSpan,length - content.length() ,length-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

}
