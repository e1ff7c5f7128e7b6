/*
 * with and permission build a list of permissions. request then checks each name against the
 * manifest and answers at once when all are granted. Otherwise it adds a PermissionFragment with
 * no view that carries the list and the callback. The fragment asks the system in its onCreate,
 * sorts the answer into granted and refused, and removes itself. It then calls hasPermission for
 * any granted ones and noPermission for any refused ones, so a mixed answer reaches both methods.
 */
package com.velrobex.watch.common.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: {@code with(activity).permission(...).request(callback)} asks for the
 * permissions not yet granted through a small headless fragment and reports the outcome to an
 * OnPermission; isHasPermission checks without asking. Each permission must be declared in the
 * manifest, or the request throws ManifestRegisterException.
 */
public final class PermissionsMG {

    private final FragmentActivity activity;
    /**
     * Filled in the order permission() is called. Duplicates are kept and passed on as given.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionsMG(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionsMG with(FragmentActivity activity) {
        return new PermissionsMG(activity);
    }

    public PermissionsMG permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /**
     * All granted already: hasPermission(all, true) at once. Otherwise the system asks, and
     * hasPermission gets the granted ones (allGranted when none was refused), noPermission the
     * refused ones.
     */
    public void request(OnPermission callback) {
        // The manifest check runs first, so an undeclared name throws even when every other
        // permission is already granted.
        checkManifest(activity, permissions);
        if (isHasPermission(activity, permissions.toArray(new String[0]))) {
            // The callback gets a copy, so later permission() calls on this builder don't change
            // the list it received.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state. The fragment has no view and no tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void checkManifest(Context context, List<String> permissions) {
        List<String> declared = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared = Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (declared == null) {
            // When the package manager gives no list, nothing counts as declared, and the
            // exception carries no name.
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            // Exact string match, so on Android 13 READ_MEDIA_IMAGES must itself appear in the
            // manifest.
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    /**
     * Asks for the permissions once it is created, hands the answer on and removes itself.
     */
    public static final class PermissionFragment extends Fragment {

        /**
         * The request code handed to requestPermissions. The result method does not look at it.
         */
        private static final int REQUEST_CODE = 1024;
        /**
         * Set by request() before the transaction commits, so both fields are there when onCreate
         * runs. A fragment the system rebuilds gets null here.
         */
        private String[] permissions;
        private OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Rebuilt by the system after the request was lost: nobody waits for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            // permissions and results are parallel arrays from the system: results[i] answers
            // permissions[i].
            for (int i = 0; i < permissions.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // Refused without a rationale to show: the system will not ask again.
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // The fragment removes itself before the callbacks run, so a callback that starts a
            // new request adds a fresh fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Empty arrays, as on a cancelled request, leave both lists empty, and then neither
            // callback runs.
            if (!granted.isEmpty()) {
                // Example: asking for fine and coarse location and getting only coarse gives
                // hasPermission([coarse], false) and then noPermission([fine], never).
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, never);
            }
        }
    }
}
