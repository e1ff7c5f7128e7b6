/*
 * Shows the screen before a workout starts. It inflates a layout holding a GPS signal icon, a
 * target text and a start button. The setters pass values and click listeners straight to those
 * child views, which exist once any constructor has run initView.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class StartSportView extends FrameLayout {

    private GpsIconView gpsRssiView;
    private TextView targetView;
    private ImageButton startButton;
    /**
     * Prefix for the target text, read from resources once.
     */
    private String lable;
    private int[] gpsRssi;

    public StartSportView(Context context) {
        super(context);
        initView(context);
    }

    public StartSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StartSportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ini_sport_view, this);
        gpsRssiView = findViewById(R.id.gpsview);
        targetView = findViewById(R.id.target_text);
        startButton = findViewById(R.id.start_button);
        lable = context.getString(R.string.train_target_lable);

    }

    public void setGpsRssi(int rssilevel) {

        // The level goes unchanged to GpsIconView, which decides how it is drawn.
        gpsRssiView.setGpsRssi(rssilevel);

    }

    public void setTargetText(CharSequence content) {

        // The label and content are joined directly, with no separator; content "5 km" shows as
        // the label followed by "5 km".
        targetView.setText(lable + content);
    }

    public void setOnTargetListener(OnClickListener listener) {
        targetView.setOnClickListener(listener);
    }

    public void setOnStartListener(OnClickListener onStartListener) {
        startButton.setOnClickListener(onStartListener);
    }
}
