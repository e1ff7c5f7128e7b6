/*
 * Callbacks for a capture control: taking pictures, short recordings, starting and ending
 * recordings, zooming and errors.
 */
package com.android.xcamera.listener;

public interface CaptureListener {

	public void takePictures();

	public void recordShort(long time);

	public void recordStart();

	public void recordEnd(long time);

	public void recordZoom(float zoom);

	public void recordError();
}
