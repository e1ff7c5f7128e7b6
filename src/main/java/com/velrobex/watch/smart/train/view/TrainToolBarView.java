/*
 * A top bar for a training screen with a GPS signal icon, an optional left icon, a centre label
 * showing elapsed time under a start or stop caption, and a right icon that toggles between two
 * modes. The right icon's tag holds the current mode as a Boolean. showSettingView writes that
 * tag; the switch listener reads it, flips it and redraws before calling the caller's own
 * listener. A new bar starts in the non-setting mode with a zero time.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class TrainToolBarView extends RelativeLayout {
    private String startLable;
    private String stopLable;

    //main and value ui
    private TextView centerTextView;
    private GpsIconView gpsView;
    private ImageView leftIconView;
    private ImageView rightImage;
    /**
     * These are drawable ids for the right icon. showSettingView uses settingIcon when isSetting
     * is true and valueIcon otherwise.
     */
    private int settingIcon;
    private int valueIcon;

    public TrainToolBarView(Context context) {
        super(context);
        initView(context);
    }

    public TrainToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.training_toolbar_view, this);
        gpsView = (GpsIconView)findViewById(R.id.gps_view);
        leftIconView = (ImageView)findViewById(R.id.left_icon);
        centerTextView = (TextView)findViewById(R.id.center_title);
        rightImage = (ImageView)findViewById(R.id.menue_img);

        startLable = context.getString(R.string.training_start_text);
        stopLable= context.getString(R.string.training_stop_text);
        settingIcon = R.drawable.ic_exe_setting;
        valueIcon = R.drawable.ic_black_swatch;
        // The start caption is written first. showSettingView(false) then hides the centre label
        // and stores false in the tag, so the tag already holds a Boolean before any click can
        // read it.
        setTrainingText(false, "00:00:00");
        showSettingView(false);
    }

    /**
     * Every update forces the GPS icon visible.
     */
    public void setGpsRssi(int leve){
        gpsView.setGpsRssi(leve);
        gpsView.setVisibility(VISIBLE);
    }

    public void setTrainingText(boolean isStop,CharSequence timetext){
        // The chosen caption is a format string that takes timetext as its argument, for example
        // "00:00:00" at start.
        centerTextView.setText(String.format(isStop ? stopLable : startLable,timetext));
    }

    public void setLeftImage(int res){
        leftIconView.setImageResource(res);
        leftIconView.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int res){
        rightImage.setImageResource(res);
    }

    /**
     * This replaces the Boolean mode tag. The switch listener casts the tag to boolean, so if both
     * are used, the tag must stay a Boolean.
     */
    public void setRightImageTag(Object tag){
        rightImage.setTag(tag);
    }

    public void setLeftImageListener(OnClickListener lis){
        leftIconView.setOnClickListener(lis);
    }

    /**
     * This listener and setSwitchListener both set the right icon's click listener, so whichever
     * is called last wins.
     */
    public void setRightImageListener(OnClickListener lis){
        rightImage.setOnClickListener(lis);
    }

    public void showSettingView(boolean isSetting){
        rightImage.setTag(isSetting);
        rightImage.setImageResource(isSetting ? settingIcon : valueIcon);
        // The centre label is shown only in setting mode.
        centerTextView.setVisibility(isSetting ? VISIBLE : GONE);
    }

    public void setSwitchListener(final OnClickListener lis){
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be a Boolean, as showSettingView sets it. Any other type fails the
                // cast, and null fails unboxing.
                boolean isSetting = (boolean)v.getTag();
                showSettingView(!isSetting);
                // The mode has already flipped before lis runs, so lis sees the new mode through
                // v.getTag().
                if (lis != null){
                    lis.onClick(v);
                }
            }
        });
    }

}
