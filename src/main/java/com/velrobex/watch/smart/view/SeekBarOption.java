/*
 * Slider row that places a RaduisSeekBar between a min icon and a max icon, both read from the
 * minicon and maxicon attributes of the SeekBarOption styleable. The seek bar keeps all progress
 * and range state. The setters here only forward to it, and getSeekBar hands it out for anything
 * not wrapped.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;

public class SeekBarOption extends LinearLayout {

    private RaduisSeekBar seekBar;
    private ImageView minIconView;
    private ImageView maxIconView;

    public SeekBarOption(Context context) {
        super(context);
        // With no AttributeSet, getResourceId finds no values, so both icons keep the images
        // defined in the layout.
        initView(context, null);
    }

    public SeekBarOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SeekBarOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.seekbar_option_view, this);
        maxIconView = findViewById(R.id.max_icon);
        seekBar = findViewById(R.id.seek_bar);
        minIconView = findViewById(R.id.min_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarOption);
        // -1 marks an attribute that is not set, and the checks below then leave the layout's own
        // image in place.
        int minIcon = typedArray.getResourceId(R.styleable.SeekBarOption_minicon, -1);
        int maxIcon = typedArray.getResourceId(R.styleable.SeekBarOption_maxicon, -1);
        if (minIcon != -1) {
            minIconView.setImageResource(minIcon);
        }
        if (maxIcon != -1) {
            maxIconView.setImageResource(maxIcon);
        }
        // The TypedArray must be recycled after its last read and must not be read afterwards.
        typedArray.recycle();
    }

    public void setOnProgressListener(RaduisSeekBar.OnProgressListener listener) {
        this.seekBar.setOnProgressListener(listener);
    }

    public void setProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    public void setValueProgress(int value) {
        this.seekBar.setValueProgress(value);
    }

    public void setvMax(int value) {
        this.seekBar.setvMax(value);
    }

    public void setvMin(int value) {
        this.seekBar.setvMin(value);
    }

    public void setMax(int value) {
        this.seekBar.setMax(value);
    }

    /**
     * Sets the bar's max and its vMax to the same number, so setBarMax(100) matches calling
     * setMax(100) and then setvMax(100).
     */
    public void setBarMax(int value) {
        this.seekBar.setMax(value);
        this.seekBar.setvMax(value);
    }

    public RaduisSeekBar getSeekBar() {
        return seekBar;
    }

}
