/*
 * Opens the camera through CameraInterface against Robolectric's shadow camera and checks that a
 * picture arrives. setUp registers one back camera, and tearDown resets both the singleton
 * CameraInterface and the shadow camera list so that tests stay independent.
 */
package com.android.xcamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen's shot: XCameraView opens the back camera through CameraInterface, previews
 * and takes a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class XCameraViewTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registered as id 0, which the test expects doOpenCamera to pick.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        CameraInterface.destroyCameraInterface();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void openedCameraPreviewsAndTakesAPhoto() {
        XCameraView view = new XCameraView(RuntimeEnvironment.getApplication());
        CameraInterface.getInstance().doOpenCamera(view);
        List<Bitmap> shots = new ArrayList<>();

        view.takePicture((bitmap, isVertical) -> shots.add(bitmap));

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Counted right after takePicture, so the picture callback must run before that call
        // returns.
        assertEquals(1, shots.size());
    }
}
