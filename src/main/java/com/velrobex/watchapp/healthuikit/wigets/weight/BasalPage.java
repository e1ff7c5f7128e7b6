/*
 * Shows a basal value as a whole number above a two-paragraph description built from string
 * resources. In the description, the text between 《 and 》 is shown without those marks, in dark
 * grey and fake bold. All setup runs in initView, which every constructor calls; after that, only
 * setBasalValue changes what is shown.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrobex.watchapp.healthuikit.R;

public class BasalPage extends LinearLayout {

    private String basalDes1;
    private  String basalDes2;

    public BasalPage(Context context) {
        super(context);
        initView(context);
    }

    public BasalPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasalPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private TextView valueText;
    private TextView desTextView;

    /**
     * Inflates the layout into this view so that the findViewById calls below find its children.
     * The description is styled once here and is not rebuilt later.
     */
    private void initView(Context context) {
        inflate(context, R.layout.basal_page, this);
        valueText = findViewById(R.id.whg_value_tv);
        desTextView = findViewById(R.id.des_view);
        basalDes1 = getResources().getString(R.string.weight_basal_des1);
        basalDes2 = getResources().getString(R.string.weight_basal_des2);
        String des = basalDes1+"\n\n"+basalDes2;
        // Both indices are taken before the brackets are stripped. Removing the opening bracket
        // shifts the text left by one, so astart lands on the first bracketed character and
        // aend - 1 just past the last; this holds only if "《" comes before "》". If either is
        // missing, indexOf gives -1 and setSpan throws.
        int astart = des.indexOf("《");
        int aend = des.indexOf("》") - 1;
         des= des.replace("《","").replace("》","");
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder(des);
        // Both spans share one range, so the bracketed phrase gets its colour and its weight
        // together.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), astart, aend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new SearchStyleSpan(Typeface.NORMAL), astart, aend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desTextView.setText(stringBuilder);
    }

    public void setBasalValue(float value){
        // The cast drops the fraction toward zero, so 1523.8 shows as "1523" and -0.5 shows as
        // "0".
        valueText.setText(String.valueOf((int)value));
    }

    /**
     * A StyleSpan that also turns on fake bold, both when the text is drawn and when it is
     * measured. This keeps the measured width of the phrase equal to the width of the bold glyphs
     * that are drawn.
     */
    public class SearchStyleSpan extends StyleSpan {

        public SearchStyleSpan(int mStyle) {
            super(mStyle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(true);
            super.updateDrawState(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setFakeBoldText(true);
            super.updateMeasureState(paint);
        }
    }
}
