/*
 * Keeps one shared camera for the app and drives it through android.hardware.Camera, with camera
 * calls behind the instance lock. Callers take getInstance, call doOpenCamera, then doStartPreview
 * with the preview surface. After that, takePicture, handleFocus and setZoom act on the open
 * camera, and doStopPreview, doDestroyCamera or destroyCameraInterface end it. The accelerometer
 * listener added by registerSensorManager keeps angle current for takePicture.
 */
package com.android.xcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The one camera of the camera screen, over android.hardware.Camera: opens the back camera (or
 * the front one after a switch), shows its preview in portrait, focuses where the user taps,
 * zooms by pinch steps and hands each photo on turned the way the phone was held.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    private static final String TAG = "CameraInterface";
    private static CameraInterface cameraInterface;

    private Camera camera;
    /**
     * True from a successful startPreview until the preview is stopped or a shot is taken.
     * doStartPreview skips while it is set, and takePicture needs it.
     */
    private boolean previewing;
    /**
     * Indices into the phone's cameras, where -1 means none of that kind. selectedCamera is -1
     * only on a phone with no camera at all.
     */
    private int selectedCamera = -1;
    private int backCamera = -1;
    private int frontCamera = -1;
    private int zoomLevel;
    /**
     * How far the phone is turned clockwise from upright, in steps of 90 degrees, from the
     * accelerometer.
     */
    private int angle;

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    private CameraInterface() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first camera found of each facing is kept, so a second back camera is never
        // used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backCamera < 0) {
                backCamera = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCamera < 0) {
                frontCamera = i;
            }
        }
        // Back is preferred; a phone with only a front camera opens that one.
        selectedCamera = backCamera >= 0 ? backCamera : frontCamera;
    }

    public static synchronized CameraInterface getInstance() {
        if (cameraInterface == null) {
            cameraInterface = new CameraInterface();
        }
        return cameraInterface;
    }

    /**
     * Releases the camera and drops the instance; the next getInstance starts afresh.
     */
    public static synchronized void destroyCameraInterface() {
        if (cameraInterface != null) {
            cameraInterface.doDestroyCamera();
            cameraInterface = null;
        }
    }

    /**
     * Opens the selected camera unless it is open; the callback hears only of a camera that is
     * open.
     */
    public synchronized void doOpenCamera(CameraOpenOverCallback callback) {
        // A second call with the camera open reuses it, so the callback may run more than once for
        // one camera.
        if (camera == null) {
            openCamera();
        }
        if (camera != null && callback != null) {
            callback.cameraHasOpened();
        }
    }

    private void openCamera() {
        // With no camera at all the field stays null and every later call returns early.
        if (selectedCamera < 0) {
            return;
        }
        try {
            camera = Camera.open(selectedCamera);
            // A newly opened camera starts from zoom step 0, so setZoom counts from there again.
            zoomLevel = 0;
        } catch (RuntimeException e) {
            // in use by another app, or no permission
            Log.e(TAG, "open camera " + selectedCamera, e);
            camera = null;
        }
    }

    /**
     * Sets the flag directly: doStartPreview returns early while it is true, and takePicture
     * returns early while it is false.
     */
    public void isPreview(boolean previewing) {
        this.previewing = previewing;
    }

    /**
     * Starts the preview on the holder in portrait, with the preview and picture sizes whose shape
     * is nearest to screenProp (height over width of the view); does nothing while a preview runs
     * or before the camera is open.
     */
    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp) {
        if (camera == null || holder == null || previewing) {
            return;
        }
        try {
            // Parameters are set before the surface is attached and the preview started. An
            // exception anywhere leaves previewing false, so a later call tries again.
            Camera.Parameters params = camera.getParameters();
            Camera.Size preview = nearestSize(params.getSupportedPreviewSizes(), screenProp);
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = nearestSize(params.getSupportedPictureSizes(), screenProp);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous picture focus is set only where the camera supports it; otherwise the
            // camera's own mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview", e);
        }
    }

    /**
     * Camera sizes are landscape, so a size's width over height is set against screenProp; the
     * largest of the nearest shapes wins.
     */
    private static Camera.Size nearestSize(List<Camera.Size> sizes, float screenProp) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // With screenProp 1.778, 1920x1080 gives diff 0, 1280x720 also 0 but smaller so it
            // loses, and 1440x1080 gives 0.444 and loses. A screenProp of 0 or less makes every
            // diff 0, so only area decides.
            float diff = screenProp > 0 ? Math.abs((float) size.width / size.height - screenProp) : 0;
            // A size wins if its shape is more than 0.01 nearer, or within 0.01 and larger in
            // area; the winner's diff becomes the new mark.
            if (best == null || diff < bestDiff - 0.01f
                    || (diff < bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void doStopPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(null);
        } catch (IOException e) {
            Log.e(TAG, "stop preview", e);
        }
        // Cleared even when detaching the surface fails, so the next doStartPreview runs.
        previewing = false;
    }

    public synchronized void doDestroyCamera() {
        if (camera == null) {
            return;
        }
        // The preview stops before release. The instance survives, so doOpenCamera can open the
        // camera again.
        doStopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Goes over to the other camera, if the phone has both, and starts its preview.
     */
    public synchronized void switchCamera(SurfaceHolder holder, float screenProp) {
        if (backCamera < 0 || frontCamera < 0) {
            return;
        }
        selectedCamera = selectedCamera == backCamera ? frontCamera : backCamera;
        // doDestroyCamera clears previewing, which lets doStartPreview run for the new camera. If
        // opening fails, the camera stays null and no preview starts.
        doDestroyCamera();
        openCamera();
        doStartPreview(holder, screenProp);
    }

    /**
     * Takes a photo; the callback gets it turned upright for the way the phone is held (mirrored
     * for the front camera) and whether the phone was upright. The preview stops with the shot:
     * doStartPreview starts it again.
     */
    public synchronized void takePicture(final TakePictureCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(selectedCamera, info);
        final boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The angle is taken when the shot is asked for, so turning the phone before the image
        // arrives changes nothing.
        final int shotAngle = angle;
        // Back camera with sensor orientation 90: angle 0 gives 90 and angle 90 gives 180. Front
        // camera with orientation 270: angle 0 gives 270 and angle 90 gives 180.
        final int rotation = front ? (info.orientation - shotAngle + 360) % 360 : (info.orientation + shotAngle) % 360;
        // The camera stops its preview for a picture, so the flag is cleared here, and a second
        // takePicture before doStartPreview does nothing.
        previewing = false;
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            // If no image decodes, the callback is never called.
            if (bitmap == null) {
                Log.e(TAG, "no picture from the camera");
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            if (front) {
                // The mirror is applied after the rotation, flipping the turned image left to
                // right.
                matrix.postScale(-1, 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (callback != null) {
                // isVertical is true for angles 0 and 180.
                callback.captureResult(bitmap, shotAngle % 180 == 0);
            }
        });
    }

    /**
     * Focuses on the area around a tap at x, y on the full-screen preview.
     */
    public synchronized void handleFocus(Context context, float x, float y, final FocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // A focus area is set only on cameras that take one; weight 1000 is the largest
            // Camera.Area allows.
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(tapArea(context, x, y), 1000)));
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Any focus still running is cancelled before the new area and mode go in and a fresh
            // autoFocus starts.
            camera.cancelAutoFocus();
            camera.setParameters(params);
            camera.autoFocus((success, cam) -> {
                if (success && callback != null) {
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focus", e);
        }
    }

    /**
     * The tap in the camera's -1000..1000 space: the preview is turned 90 degrees, so the screen's
     * y runs along the sensor's x.
     */
    private static Rect tapArea(Context context, float x, float y) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080x1920 screen, a tap at 540, 960 gives cx 0 and cy 0, a box from -100 to 100 on
        // both axes. A tap at 0, 0 gives cx -1000 and cy 1000, clamped to the box -1000, 800 to
        // -800, 1000.
        int cx = (int) (y / metrics.heightPixels * 2000 - 1000);
        int cy = (int) ((metrics.widthPixels - x) / metrics.widthPixels * 2000 - 1000);
        int half = 100;
        // Clamping keeps the whole 200-unit box inside -1000..1000 instead of shrinking it at the
        // edges.
        int left = Math.max(-1000, Math.min(1000 - 2 * half, cx - half));
        int top = Math.max(-1000, Math.min(1000 - 2 * half, cy - half));
        return new Rect(left, top, left + 2 * half, top + 2 * half);
    }

    /**
     * One zoom level in per call for a spreading pinch (zoom above 0), one out for a closing one;
     * type is the mode the gesture comes from, and the camera here only takes photos.
     */
    public synchronized void setZoom(float zoom, int type) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        // Steps of one, clamped to 0..getMaxZoom: at the maximum a spread changes nothing, and a
        // zoom of exactly 0 counts as closing.
        zoomLevel = Math.max(0, Math.min(params.getMaxZoom(), zoomLevel + (zoom > 0 ? 1 : -1)));
        params.setZoom(zoomLevel);
        camera.setParameters(params);
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            // The axis with the larger reading wins: positive x gives 270, negative x 90, positive
            // y 0 and negative y 180.
            if (Math.abs(x) > Math.abs(y)) {
                angle = x > 0 ? 270 : 90;
            } else {
                angle = y > 0 ? 0 : 180;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void registerSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, angle stays at its last value, 0 at first, and every photo is
        // treated as upright.
        if (sensor != null) {
            sm.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.unregisterListener(sensorListener);
    }
}
