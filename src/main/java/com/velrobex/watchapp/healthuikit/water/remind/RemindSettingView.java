/*
 * A reminder settings panel: an on/off switch above a RemindGroupLayout holding two
 * CheckRemindView rows, daily at tag 0 and interval at tag 1. It turns hours, minutes and
 * timestamps into sub-label text using localized format strings and units. When the user flips the
 * switch, the group's items are enabled or disabled and the OnSwitchOpenItemListener receives the
 * switch state, the checked tag and whether that tag is checked. Setting the switch from code uses
 * setCheckedNoEvent, so it does not reach that listener.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.velrobex.watchapp.healthuikit.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindSettingView extends LinearLayout {

    private SwitchButton openTipView;
    private RemindGroupLayout groupView;
    private CheckRemindView itemView1, itemView2;
    private String tipLable_Unit;
    private String tipLable_Unit2;
    private String unsetRemind;
    private String hunit, munit;
    private OnSwitchOpenItemListener onSwitchOpenItemListener;

    public RemindSettingView(Context context) {
        super(context);
        initView(context);
    }

    public RemindSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemindSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.water_remind_setting_view, this);
        openTipView = findViewById(R.id.open_water_tip);
        groupView = findViewById(R.id.remindgroup);
        itemView1 = findViewById(R.id.reminditem1);
        itemView2 = findViewById(R.id.reminditem2);

        munit=getResources().getString(R.string.water_minute_unit);
        hunit=getResources().getString(R.string.water_hour_unit);
        tipLable_Unit = getResources().getString(R.string.water_remind1_u);
        tipLable_Unit2 = getResources().getString(R.string.water_remind2_u);
        unsetRemind = getResources().getString(R.string.water_unset_remind);
        // The group's items are enabled before the listener runs, so the listener sees items that
        // already match the switch.
        setSwitchOpenListener((buttonView, isChecked) -> {
            groupView.setItemEnabled(isChecked);
            if (onSwitchOpenItemListener != null) {
                int checkTagId = groupView.getCheckTagId();
                onSwitchOpenItemListener.onOpenItem(isChecked, checkTagId, groupView.isCheckId(groupView.getCheckTagId()));
            }
        });
    }

    public void setOpenSwitchNoEvent(boolean isOpen) {
        openTipView.setCheckedNoEvent(isOpen);
    }

    public boolean isOpenRemind() {
        return openTipView.isChecked();
    }

    /**
     * Behaves like setOpenSwitchNoEvent: the change from code does not fire the switch listener.
     */
    public void setOpenSwitch(boolean isOpen) {
        openTipView.setCheckedNoEvent(isOpen);
    }

    /**
     * Any tag other than 0 returns the interval row's label.
     */
    public CharSequence getItemLableText(int tag) {
        return tag == 0 ? getItem1LableText() : getItem2LableText();
    }

    public CharSequence getItem1LableText() {
        return itemView1.getLableText();
    }

    public CharSequence getItem2LableText() {
        return itemView2.getLableText();
    }


    public void setItemEnabled(boolean enabled) {
        groupView.setItemEnabled(enabled);
    }

    /**
     * 设置开关
     */
    public void setSwitchOpenListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        openTipView.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setOnCheckItemListener(RemindGroupLayout.OnCheckItemListener checkItemListener) {
        groupView.setOnCheckItemListener(checkItemListener);
    }

    public void setItem1ClickListener(View.OnClickListener clickListener) {
        itemView1.setItemClickListener(clickListener);
    }

    public void setItem2ClickListener(View.OnClickListener clickListener) {
        itemView2.setItemClickListener(clickListener);
    }

    public void setCheckItem(int position, boolean isCheck) {
        groupView.setCheckItem(position, isCheck);
    }

    public void setCheckItemNotEvent(int position, boolean isCheck) {
        groupView.setCheckItemNotEvent(position, isCheck);
    }

    /**
     * An hour of -1 or below shows the unset text; any other hour becomes a timestamp for today so
     * it can be formatted.
     */
    public void setDailyTime(int hour, int minute) {
        if (hour <= -1) {
            itemView1.setSubLableText(unsetRemind);
            return;
        }
        setDailyTime(hhmmToMillis(hour, minute));
    }

    /**
     * 设置每天几点
     */
    public void setDailyTime(long timemill) {
        // The pattern comes from a string resource, and the formatted time is inserted into the
        // daily label format.
        String timedate = formatHHmm(timemill, getContext().getString(R.string.date_aaHHmm));
        String daiytime = String.format(this.tipLable_Unit, timedate);
        itemView1.setSubLableText(daiytime);
    }

    /**
     * Uses today's date with the given hour and minute and seconds set to 0. Milliseconds keep the
     * current value, which does not matter because only hour and minute are formatted.
     */
    private long hhmmToMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private String formatHHmm(long timemill, String formatPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern);
        String timedate = simpleDateFormat.format(new Date(timemill));
        return timedate;
    }

    public void setDailyText(CharSequence lablrText) {
        itemView1.setSubLableText(lablrText);
    }

    /**
     * Only the start time is checked for unset: -1 or below shows the unset text.
     */
    public void setIntervalText(long startTime, long stoptime, int interval) {
        if (startTime <= -1) {
            itemView2.setSubLableText(unsetRemind);
            return;
        }
        String hhmm = getContext().getString(R.string.date_HHmm);
        String interValue = formatInterval(interval);
        String startTXt = formatHHmm(startTime, hhmm);
        String stopTxt = formatHHmm(stoptime, hhmm);
        // Example: a start of 08:00, an end of 20:00 and an interval of 120 fill the format with
        // "08:00-20:00" and "2" plus the hour unit.
        String itemLable = String.format(tipLable_Unit2, startTXt + "-" + stopTxt, interValue);
        itemView2.setSubLableText(itemLable);
    }

    /**
     * Takes whole start and end hours and formats each one as that hour with minute 0.
     */
    public void setIntervalText(int ashour, int bshour, int interval) {
        String hhmm = getContext().getString(R.string.date_HHmm);
        String interValue = formatInterval(interval);
        String startTXt = formatHHmm(hhmmToMillis(ashour, 0), hhmm);
        String stopTxt = formatHHmm(hhmmToMillis(bshour, 0), hhmm);
        String itemLable = String.format(tipLable_Unit2, startTXt + "-" + stopTxt, interValue);
        itemView2.setSubLableText(itemLable);
    }

    public void setIntervalText(CharSequence lableText) {
        itemView2.setSubLableText(lableText);
    }

    private String formatInterval(int interval) {
        // Whole hours show in hours; 90 shows as 90 minutes, 45 as 45 minutes.
        if (interval >= 60 && interval % 60 == 0) {
            return interval / 60 + hunit;
        } else {
            return interval + munit;
        }
    }

    public void setOnSwitchOpenItemListener(OnSwitchOpenItemListener switchOpenItemListener) {
        this.onSwitchOpenItemListener = switchOpenItemListener;
    }

    /**
     * 打开关闭开关时调用
     */
    public interface OnSwitchOpenItemListener {

        /**
         * isCheck tells whether the item at checkItemTagId is the checked one in the group.
         */
        void onOpenItem(boolean isOpen, int checkItemTagId, boolean isCheck);
    }
}
