/*
 * Builds a settings-style row from its own layout, with an optional left icon, label, value text
 * and divider line, each driven by custom XML attributes. All three constructors share initView,
 * which inflates the layout into this view and applies the attributes once; afterwards, the
 * setters change only the texts.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.mine.R;

public class MineItemView extends LinearLayout {
    private View clickView;
    private ImageView leftIconVIew;
    private TextView lableView,valueView;
    private View lineView;
    public MineItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public MineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private  void initView(Context context, AttributeSet attrs){
        // Inflates with this as the parent, so the layout's children become this LinearLayout's
        // children and findViewById finds them.
        inflate(context, R.layout.mine_item_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MineItemView);
        clickView = findViewById(R.id.item_contairn_view);
        leftIconVIew = (ImageView) findViewById(R.id.lefticon);
        lableView = (TextView) findViewById(R.id.lable_view);
        valueView = (TextView) findViewById(R.id.value_view);
        lineView = findViewById(R.id.lineview);
        // Each part is made visible only when its attribute gives a value: a non-zero icon id,
        // non-empty text, or a true line flag; otherwise the layout's own visibility stays. With
        // the one-argument constructor attrs is null, so every read here takes its default.
        int lefticon =typedArray.getResourceId(R.styleable.MineItemView_left_icon,0);
        String leftlable = typedArray.getString(R.styleable.MineItemView_lable_text);
        String value = typedArray.getString(R.styleable.MineItemView_value_text);
        boolean visLine = typedArray.getBoolean(R.styleable.MineItemView_line_visibility, false);
        if(lefticon !=0) {
            leftIconVIew.setImageResource(lefticon);
            leftIconVIew.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(leftlable)) {
            lableView.setText(leftlable);
            lableView.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(value)){
            valueView.setText(value);
            valueView.setVisibility(VISIBLE);
        }

        if(visLine){
            lineView.setVisibility(VISIBLE);
        }

        // Released once all values are read; the array must not be used after this.
        typedArray.recycle();
    }

    public void setLableText(CharSequence text){
        lableView.setText(text);
    }

    /**
     * Despite its name, this returns the label text.
     */
    public CharSequence setLableText(){
        return lableView.getText();
    }

    public void setValueText(CharSequence text){
        valueView.setText(text);
    }

    public CharSequence getValueText(){
        return valueView.getText();
    }

    /**
     * The listener goes to the inner container view, so clicks on that area reach it rather than
     * this view itself.
     */
    public void setOnItemClickListener(OnClickListener listener){
        clickView.setOnClickListener(listener);
    }
}
