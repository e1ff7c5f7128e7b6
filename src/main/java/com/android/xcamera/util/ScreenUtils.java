/*
 * Reads the display width in pixels from the context's resources on every call, so the value
 * follows the current orientation.
 */
package com.android.xcamera.util;

import android.content.Context;

/**
 * Screen size of the device in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
