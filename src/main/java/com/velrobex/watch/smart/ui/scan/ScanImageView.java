/*
 * A WatchImageView put into its small form at construction; setWearDevice only forwards to
 * setDevice.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.util.AttributeSet;

import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.smart.view.WatchImageView;

/** The small watch picture of a device that is not connected. */
public class ScanImageView extends WatchImageView {
    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmall(true);
    }

    public void setWearDevice(WearDevice device) {
        setDevice(device);
    }
}
