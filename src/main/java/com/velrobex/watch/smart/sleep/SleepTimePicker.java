/*
 * A dialog with hour and minute wheels, a title, and cancel and confirm buttons. The chained
 * setters only store values in fields, and onCreate applies those values to the views. They must
 * therefore be called before the dialog is first shown. Confirm passes the current wheel positions
 * to the callback as hour and minute without dismissing; the caller decides when to dismiss.
 */
package com.velrobex.watch.smart.sleep;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.WheelPicker;

public class SleepTimePicker extends BasicDialog {
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private CharSequence titletext;
    private int hour;
    private int minute;
    private OnTimeItemClickCallBack onTimeItemClickCallBack;

    public SleepTimePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        // The layout is attached in onCreate with setContentView instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_time_picker);
        titleView=findViewById(R.id.slppicker_title);
        cancelView=findViewById(R.id.slppicker_cancel);
        confirmView=findViewById(R.id.slppicker_confirm);
        hourPicker=findViewById(R.id.slppicker_hour);
        minutePicker=findViewById(R.id.slppicker_minute);
        titleView.setText(titletext);
        // The hour and minute are used directly as wheel positions, and getCurrPosition is read
        // back as the values on confirm, so position and value are the same number.
        hourPicker.setPosition(hour);
        minutePicker.setPosition(minute);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v->{
            // With no callback set, confirm does nothing and the dialog stays open.
            if (onTimeItemClickCallBack!=null)
                onTimeItemClickCallBack.onTimeItem(this,hourPicker.getCurrPosition(),minutePicker.getCurrPosition());
        });
    }

    public SleepTimePicker setTitletext(CharSequence titletext) {
        this.titletext = titletext;
        return this;
    }

    public SleepTimePicker setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public SleepTimePicker setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public SleepTimePicker setOnTimeItemClickCallBack(OnTimeItemClickCallBack onTimeItemClickCallBack) {
        this.onTimeItemClickCallBack = onTimeItemClickCallBack;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // The width is widened to the screen width in onStart, when the dialog's window exists,
        // and applied each time the dialog starts.
        lp.width=(int) getScreenWidth();
        window.setAttributes(lp);
    }

    public interface OnTimeItemClickCallBack{
         void onTimeItem(Dialog dialog,int hour,int minute);
    }
}
