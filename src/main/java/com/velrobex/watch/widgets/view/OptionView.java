/*
 * Builds one settings row by inflating the option_view layout into this LinearLayout and
 * configuring it from OptionView XML attributes. All three constructors funnel into initView,
 * which finds the child views, applies padding and icon margins, and makes the left icon, label,
 * right subtext, right icon, switch and divider visible only when the matching attribute is
 * supplied. Each public setter changes one part and also makes that part visible, while the
 * switch's state and listener are delegated to the SwitchButton.
 */
package com.velrobex.watch.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.kyleduo.switchbutton.SwitchButton;

public class OptionView extends LinearLayout {
    private ImageView leftIconView;
    private TextView leftLableView;
    private TextView rightSubtextVIew;
    private ImageView rightIconView;
    private SwitchButton switchButton;
    private View lineView;
    private View contenItem;

    public OptionView(Context context) {
        super(context);
        initView(context,null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        inflate(context, R.layout.option_view,this);
        TypedArray typedArray= context.obtainStyledAttributes(attrs,R.styleable.OptionView);

        // -1 marks an absent drawable reference for both icon attributes, and the checks further
        // down rely on it.
        int lefticon=typedArray.getResourceId(R.styleable.OptionView_leftIcon,-1);
        CharSequence leftLable=typedArray.getString(R.styleable.OptionView_leftLable);
        CharSequence subText=typedArray.getString(R.styleable.OptionView_rightSubText);
        int righticon=typedArray.getResourceId(R.styleable.OptionView_rightOnIcon,-1);
        boolean usbutton=typedArray.getBoolean(R.styleable.OptionView_switchButton_visibility,false);
        boolean visLine=typedArray.getBoolean(R.styleable.OptionView_visibilityLine,false);

        int leftIcon_rpadding=typedArray.getDimensionPixelSize(R.styleable.OptionView_leftIcon_right_padding,0);
        // Left icon margins default to 0 dp on the right and 14 dp on the left, and row side
        // padding defaults to 20 dp on each side.
        int leftIcon_lpadding=typedArray.getDimensionPixelSize(R.styleable.OptionView_leftIcon_left_padding,dp2px(14));

        int pid_left=typedArray.getDimensionPixelSize(R.styleable.OptionView_op_piddingleft,dp2px(20));
        int pid_rignt=typedArray.getDimensionPixelSize(R.styleable.OptionView_op_piddingright,dp2px(20));

        leftIconView=(ImageView) findViewById(R.id.left_icon);
        leftLableView=(TextView) findViewById(R.id.left_lable);
        rightSubtextVIew=(TextView)findViewById(R.id.right_subtext);
        rightIconView=(ImageView)findViewById(R.id.right_onicon);

        switchButton=(SwitchButton)findViewById(R.id.switch_button);
        lineView=(View)findViewById(R.id.line);
        contenItem=(View)findViewById(R.id.itemview);

        // Padding is replaced only when either side differs from the 20 dp default, which keeps
        // the layout's own padding otherwise; when it is applied, top and bottom padding become 0.
        if (pid_left!=dp2px(20)||pid_rignt!=dp2px(20))
        contenItem.setPadding(pid_left,0,pid_rignt,0);

        if (lefticon!=-1) {
            leftIconView.setImageResource(lefticon);
            leftIconView.setVisibility(View.VISIBLE);
            // The cast assumes the icon's parent gives it margin layout params, and the margins
            // only take effect once the params are set back on the view.
            MarginLayoutParams params=(MarginLayoutParams) leftIconView.getLayoutParams();
            params.rightMargin=leftIcon_rpadding;
            params.leftMargin=leftIcon_lpadding;
            leftIconView.setLayoutParams(params);
        }


        if (!TextUtils.isEmpty(leftLable)){
            leftLableView.setText(leftLable);
            leftLableView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(subText)){
            rightSubtextVIew.setText(subText);
            rightSubtextVIew.setVisibility(View.VISIBLE);
        }

        if (righticon!=-1){
            rightIconView.setImageResource(righticon);
            rightIconView.setVisibility(View.VISIBLE);
        }

        if (usbutton){
            switchButton.setVisibility(View.VISIBLE);
        }
        if (visLine){
            lineView.setVisibility(View.VISIBLE);
        }

        // Recycled only after every attribute has been read, because the array must not be used
        // afterwards.
        typedArray.recycle();
    }

    /**
     * Unlike the XML path, setting the left icon here leaves its margins as the layout defines
     * them.
     */
    public void setLeftIcon(int resId){
        leftIconView.setImageResource(resId);
        leftIconView.setVisibility(VISIBLE);
    }
    public void setLeftLableText(CharSequence text){
        leftLableView.setText(text);
        leftLableView.setVisibility(VISIBLE);
    }
    public  CharSequence getLeftLableText(){
        return  leftLableView.getText();
    }

    public void setRightSubText(CharSequence text){
        rightSubtextVIew.setText(text);
        rightSubtextVIew.setVisibility(VISIBLE);
    }
    public String getRightSubText(){
        return rightSubtextVIew.getText().toString();
    }
    public void setRightIcon(int resId){
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
    }
    /**
     * Goes through setChecked, so a listener registered with setOnCheckedChangeListener can fire;
     * setCheckedNoEvent below uses the switch's no-event variant for programmatic updates.
     */
    public  void setSwitchButtonChecked(boolean checked){
        switchButton.setChecked(checked);
        switchButton.setVisibility(VISIBLE);
    }
    public  void setCheckedNoEvent(boolean checked){
        switchButton.setCheckedNoEvent(checked);
        switchButton.setVisibility(VISIBLE);
    }
    public SwitchButton getSwitchButton(){
        return this.switchButton;
    }
    public  boolean isSwChecked(){
       return switchButton.isChecked();
    }
    public  void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l){
        switchButton.setOnCheckedChangeListener(l);
    }

    /**
     * Converts using the system display metrics rather than the context's, and truncates the
     * result: at density 2.0, 20 dp gives 40 px.
     */
    private int dp2px(int dp){
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,Resources.getSystem().getDisplayMetrics()));
    }
}
