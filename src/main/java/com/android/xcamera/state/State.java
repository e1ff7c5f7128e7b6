/*
 * Declares the operations a camera state must handle: start, stop, capture, restart and flash,
 * plus the switch, record and cancle calls. Several of these take a SurfaceHolder or Surface with
 * a screenProp float. `foucs` takes coordinates and a CameraInterface.FocusCallback, and
 * stopRecord takes an isShort flag and a time.
 */
package com.android.xcamera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.xcamera.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface,float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom,int type);

    void flash(String mode);
}
