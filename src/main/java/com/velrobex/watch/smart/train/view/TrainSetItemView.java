/*
 * Builds one settings row: a title, a subtitle and a switch, inflated from a layout and
 * initialised from XML attributes. The switch is exposed so callers can read its state or listen
 * for toggles.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.kyleduo.switchbutton.SwitchButton;

public class TrainSetItemView extends LinearLayout {
    private TextView lableView;
    private TextView lableSub;
    private SwitchButton openSwView;

    /**
     * When built from code, attrs is null, so both texts come out null and the switch starts off.
     */
    public TrainSetItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public TrainSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TrainSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * All three constructors route here. The layout must be inflated before the findViewById
     * lookups, and the attributes must be read before arr.recycle().
     */
    private void initView(Context context,AttributeSet attrs){
        inflate(context, R.layout.train_setting_item_view, this);
        lableView = (TextView)findViewById(R.id.label_text1);
        lableSub = (TextView)findViewById(R.id.label_des1);
        openSwView = (SwitchButton)findViewById(R.id.open_sw);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TrainSetItemView);
        String lable = arr.getString(R.styleable.TrainSetItemView_lable_text);
        String lablesub = arr.getString(R.styleable.TrainSetItemView_lable_sub_text);
        // If the openButton attribute is missing, the switch defaults to off.
        boolean open = arr.getBoolean(R.styleable.TrainSetItemView_openButton,false);

        lableView.setText(lable);
        lableSub.setText(lablesub);
        // Applies the initial state without notifying a listener; no listener can be attached yet
        // during construction anyway.
        openSwView.setCheckedNoEvent(open);
        arr.recycle();
    }

    public void setLableText(CharSequence lableText){

    }

    public void setLableSubText(CharSequence lablesubText){

    }

    public SwitchButton getSwitchButton(){
        return openSwView;
    }
    /**
     * The listener gets every later toggle and replaces any listener set before it.
     */
    public void setOnOpenChangeListener(CompoundButton.OnCheckedChangeListener lis){
        openSwView.setOnCheckedChangeListener(lis);
    }
}
