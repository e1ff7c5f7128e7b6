/*
 * Result callbacks that deliver either a captured Bitmap, or a recording's url string with a
 * first-frame Bitmap.
 */
package com.android.xcamera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

	void captureSuccess(Bitmap bitmap);

	void recordSuccess(String url, Bitmap firstFrame);
}
