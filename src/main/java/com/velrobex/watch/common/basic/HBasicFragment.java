/*
 * Adds a scan menu to fragments: a popup whose first item starts the QR scanner once camera
 * permission is held, and whose second item is handed to the subclass through gotoScanDevice.
 * Without camera permission, an explanatory dialog appears first, and confirming it requests the
 * permission. The scanner opens only if the grant is complete. The scanner is started from the
 * host activity with request code 234, so its result comes back through the activity, which
 * forwards such low codes to its fragments.
 */
package com.velrobex.watch.common.basic;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.velrobex.watch.common.R;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.qrcode.QRScanKitActivity;
import com.velrobex.watch.common.scan.ScanPopuWindow;

import java.util.List;

public abstract class HBasicFragment extends BasicFragment {

    /**
     * Fits within the low 16 bits, so BasicActivity forwards the result to its fragments.
     */
    public static final int QRCODE_REQUEST_CODE = 234;
    private ScanPopuWindow popuWindow;

    private OnPermission permission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            // Only a complete grant opens the scanner, and a denial leaves the menu action with no
            // effect.
            if (isAll) {
                gotoQRcActivity();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {}
    };

    /**
     * A new popup is built on each call and replaces the one held in popuWindow.
     */
    protected void showMenus(View v) {
        popuWindow = new ScanPopuWindow(getActivity());
        popuWindow.setOnItemClickListener(new ScanPopuWindow.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow window, int position) {
                window.dismiss();
                onSelectItem(position);
            }
        });
        popuWindow.show(v);
    }

    private void onSelectItem(int position) {
        if (position == 0) {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                showPermissionDialog(getString(R.string.permission_camera_title), getString(R.string.permission_qrc_msg))
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            requestPermission(Manifest.permission.CAMERA, permission);
                        })
                        .showBottom();
            } else {
                gotoQRcActivity();
            }
        } else if (position == 1) {
            gotoScanDevice();
        }
    }

    protected void gotoQRcActivity() {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
        Intent intent = new Intent(getActivity(), QRScanKitActivity.class);
        intent.putExtra("ScanFormatValue", options.mode);
        // Started on the activity rather than the fragment, so the result lands in the activity's
        // onActivityResult first.
        getActivity().startActivityForResult(intent, QRCODE_REQUEST_CODE);
    }

    protected abstract void gotoScanDevice();
}
