package com.velrobex.watch.music.permission;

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
import java.util.List;

/**
 * Checks and requests runtime permissions: with(activity).permission(...).request(callback). The
 * request runs in a headless fragment that removes itself once the user has answered.
 */
public final class PermissionsMG {

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionsMG(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionsMG with(FragmentActivity activity) {
        return new PermissionsMG(activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionsMG permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * All granted already: answers at once. A permission the manifest doesn't declare can never be
     * granted and throws ManifestRegisterException.
     */
    public void request(OnPermission onPermission) {
        checkManifest();
        if (isHasPermission(activity, permissions.toArray(new String[0]))) {
            onPermission.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.onPermission = onPermission;
        Bundle args = new Bundle();
        args.putStringArray(RequestFragment.PERMISSIONS, permissions.toArray(new String[0]));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    private void checkManifest() {
        List<String> declared;
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? null : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            declared = null;
        }
        if (declared == null) {
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    /**
     * Asks once on creation and hands the answer to the callback: granted ones to hasPermission,
     * denied ones to noPermission, never true when one of them may not be asked again.
     */
    public static final class RequestFragment extends Fragment {
        private static final String PERMISSIONS = "permissions";
        private OnPermission onPermission;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (onPermission == null) {
                // recreated by the system without its callback: nobody waits for the answer
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requireArguments().getStringArray(PERMISSIONS), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                onPermission.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                onPermission.noPermission(denied, never);
            }
        }
    }
}
