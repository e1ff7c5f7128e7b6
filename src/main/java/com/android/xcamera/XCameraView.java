/*
 * A camera preview that hosts a VideoView surface, opens the camera through the CameraInterface
 * singleton once that surface exists, and turns touches into focus and pinch-zoom requests.
 * surfaceCreated opens the camera on a background thread. When CameraInterface calls back
 * cameraHasOpened, preview starts on the surface holder using screenProp, the height-to-width
 * ratio taken at the first measure. The host must forward its lifecycle: onResume restarts preview
 * and sensors, onPause stops them, and onDestroy tears down the singleton.
 */
package com.android.xcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.xcamera.util.ScreenUtils;

public class XCameraView extends FrameLayout implements CameraInterface.CameraOpenOverCallback, SurfaceHolder.Callback {
    private Context mContext;
    private VideoView mVideoView;

    private int layout_width;
    private float screenProp = 0.0f;

    /**
     * One zoom step equals a sixteenth of the screen width; 1080px gives 67px of pinch-distance
     * change.
     */
    private int zoomGradient = 0;
    /**
     * While true, the next two-pointer move records a fresh baseline distance.
     */
    private boolean firstTouch = true;
    private float firstTouchLength = 0;

    public XCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public XCameraView(Context context) {
        this(context, null);
    }

    public XCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.mContext = context;
        layout_width = ScreenUtils.getScreenWidth(context);
        zoomGradient = (int) (layout_width / 16f);
        // This lets the framework call onDraw for this layout, which is skipped by default for
        // view groups.
        setWillNotDraw(false);

        inflate(context, R.layout.camerax_view, this);
        mVideoView = findViewById(R.id.video_preview);
        // Routes the preview surface's lifecycle into surfaceCreated and surfaceDestroyed below.
        mVideoView.getHolder().addCallback(XCameraView.this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float widthSize = mVideoView.getMeasuredWidth();
        float heightSize = mVideoView.getMeasuredHeight();
        // The ratio is taken only once, from the first measure: 1920 tall by 1080 wide gives about
        // 1.78. A zero width on that pass would give Infinity or NaN, and that value would then
        // stay.
        if (screenProp == 0) {
            this.screenProp = heightSize / widthSize;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so a pointer down or up for pointer index 1 or above carries
        // index bits and matches no case; those two cases do nothing either way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    setFocusViewWidthAnimation(event.getX(), event.getY());
                }
                if (event.getPointerCount() == 2) {
                    Log.i("CJT", "ACTION_DOWN = " + 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger resets the baseline, so the next pinch starts fresh.
                firstTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // A one-finger drag keeps resetting the baseline, so a pinch that follows
                    // measures from its own first move.
                    firstTouch = true;
                }
                if (event.getPointerCount() == 2) {
                    float result = 0;
                    float x = event.getX(0);
                    float y = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    float xx = x - x1;
                    float yy = y - y1;
                    // distance between the two pointers
                    result = (float) Math.sqrt(Math.pow(xx, 2) + Math.pow(yy, 2));
                    if (firstTouch) {
                        firstTouchLength = result;
                        firstTouch = false;
                    }
                    // zoom only once the pinch distance changed by at least one gradient step
                    if ((int) (result - firstTouchLength) / zoomGradient != 0) {
                        firstTouch = true;
                        // With a gradient of 67 and a baseline of 300, a distance of 380 gives
                        // 80/67 = 1, so zoom(80, 145) runs and the baseline resets. A distance of
                        // 250 gives -50/67 = 0, so nothing happens; the sign separates spreading
                        // from pinching.
                        zoom(result - firstTouchLength, 145);
                    }
                }
                break;
        }

        // Consuming every event keeps the move and up events coming to this view after the first
        // press.
        return true;
    }

    private void setFocusViewWidthAnimation(float x, float y) {
        // Nothing is done when focus succeeds.
        foucs(x, y, new CameraInterface.FocusCallback() {
            @Override
            public void focusSuccess() {
            }
        });
    }

    public void foucs(float x, float y, CameraInterface.FocusCallback callback) {
        CameraInterface.getInstance().handleFocus(mContext, x, y, callback);
    }

    public void zoom(float zoom, int type) {
        CameraInterface.getInstance().setZoom(zoom, type);
    }

    public void switchCamera() {
        CameraInterface.getInstance().switchCamera(mVideoView.getHolder(), screenProp);
    }

    public void takePicture(CameraInterface.TakePictureCallback callback) {
        CameraInterface.getInstance().takePicture(callback);
    }

    public void restart() {
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening the camera happens off the UI thread; preview starts later in cameraHasOpened.
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(XCameraView.this);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away, and surfaceCreated opens it again
        // when the surface returns.
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
    }

    public void onResume() {
        // The video view is reset to fill the frame before preview restarts with the stored ratio.
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        CameraInterface.getInstance().registerSensorManager(mContext);
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp);
    }

    public void onPause() {
        // The preview flag is cleared before the preview stops and the sensors are unregistered.
        CameraInterface.getInstance().isPreview(false);
        CameraInterface.getInstance().doStopPreview();
        CameraInterface.getInstance().unregisterSensorManager(mContext);
    }

    public void onDestroy() {
        CameraInterface.getInstance().isPreview(false);
        CameraInterface.getInstance().unregisterSensorManager(mContext);
        // Unlike onPause, this does not call doStopPreview and leaves the teardown to
        // destroyCameraInterface.
        CameraInterface.destroyCameraInterface();
    }
}
