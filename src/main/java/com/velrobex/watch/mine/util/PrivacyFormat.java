/*
 * Turns the first and last 《…》 runs in a string into clickable, colored, non-underlined links and
 * puts the result into a TextView. Both overloads find the bracket positions and attach the
 * caller's ClickableSpan, an UnderlineSpan that draws in the link color without an underline, and
 * a fixed ForegroundColorSpan. They then enable LinkMovementMethod so taps reach the spans.
 */
package com.velrobex.watch.mine.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 将文本中《》括起的协议名设为可点击的彩色链接
 */
public class PrivacyFormat {

    /**
     * The first bracket pair gets click and the last pair gets click2. With only one pair in the
     * text, both spans fall on the same range.
     */
    public static void  formatPrivacy(String privacyStr, TextView tv, ClickableSpan click, ClickableSpan click2) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(privacyStr);
        String text = stringBuilder.toString();
        // 截取文字
        int a = text.indexOf("《");
        // End indexes add one so the closing 》 falls inside the span. For 同意《用户协议》和《隐私政策》 this
        // gives a=2, b=8, c=9, d=15. If a bracket is missing, indexOf returns -1 and setSpan
        // throws IndexOutOfBoundsException, so the text must contain both brackets.
        int b =text.indexOf("》") + 1;
        int c = text.lastIndexOf("《");
        int d = text.lastIndexOf("》") + 1;
        //设置点击事件
        stringBuilder.setSpan(click, a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(click2, c, d, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //实现超链接的前提条件，这个设置
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //链接文字使用链接颜色且不显示下划线
        stringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, a, b, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, c, d, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), c, d, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight keeps the link range from being tinted while it is pressed.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(stringBuilder);
    }

    /**
     * Single-link form: only the first 《…》 is styled, and any later bracket pairs stay plain text.
     */
    public static void formatPrivacy(String privacyStr, TextView tv, ClickableSpan click) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(privacyStr);
        String text = stringBuilder.toString();
        // 截取文字
        int a = text.indexOf("《");
        int b =text.indexOf("》") + 1;

        //设置点击事件
        stringBuilder.setSpan(click, a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //实现超链接的前提条件，这个设置
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //链接文字使用链接颜色且不显示下划线
        stringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, a, b, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(stringBuilder);
    }
}
