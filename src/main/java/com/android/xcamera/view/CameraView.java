/*
 * View-side contract that resets or confirms by an int type and shows a picture or plays a video.
 * It also sets a tip, starts the preview callback, and returns a boolean from handlerFoucs for a
 * point.
 */
package com.android.xcamera.view;

import android.graphics.Bitmap;

public interface CameraView {

    void resetState(int type);

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);
}
