/*
 * Drives PermissionsMG through its builder chain (with, permission, request) on a Robolectric
 * activity. Every callback is recorded as a line of text in results, so each test compares the
 * exact sequence of answers. setUp builds a fresh activity, and results and recorder are per
 * instance, since JUnit creates a new instance for each test. The partial-refusal test reads the
 * request the shadow captured and replays a system answer with one grant and one denial.
 */
package com.velrobex.watch.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asking for runtime permissions as the screens do: what is granted already is answered at once,
 * the system's answer is split into granted and refused, and a permission the manifest lacks is a
 * programming error.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsMGTest {

    private FragmentActivity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Turns both callbacks into strings holding the list and the flag, so one assertEquals catches
     * a wrong order, a wrong split or a wrong flag.
     */
    private final OnPermission recorder = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            results.add("granted " + granted + " all=" + all);
        }

        @Override
        public void noPermission(List<String> denied, boolean never) {
            results.add("denied " + denied + " never=" + never);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionsAreAnsweredWithoutAsking() {
        // With the permission already granted, the test expects a single all=true answer and no
        // trip to the system.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionsMG.with(activity).permission(Manifest.permission.ACCESS_FINE_LOCATION).request(recorder);

        assertEquals(Collections.singletonList("granted [" + Manifest.permission.ACCESS_FINE_LOCATION + "] all=true"), results);
        assertTrue(PermissionsMG.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void aPartlyRefusedRequestReportsBothSides() {
        PermissionsMG.with(activity).permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                .request(recorder);
        // Idles the main looper so a posted request reaches the activity before the shadow is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                Arrays.asList(request.requestedPermissions));
        // Replays the system answer for the captured request: SCAN granted and CONNECT denied, in
        // the order they were requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // refused with no rationale to show: the system won't ask again
        assertEquals(Arrays.asList("granted [" + Manifest.permission.BLUETOOTH_SCAN + "] all=false",
                "denied [" + Manifest.permission.BLUETOOTH_CONNECT + "] never=true"), results);
    }

    @Test
    public void aPermissionMissingFromTheManifestIsRefusedOutright() {
        // The request is expected to throw synchronously, because assertThrows only sees an
        // exception raised inside the lambda. No callback is recorded.
        assertThrows(ManifestRegisterException.class,
                () -> PermissionsMG.with(activity).permission(Manifest.permission.READ_CALENDAR).request(recorder));
    }
}
