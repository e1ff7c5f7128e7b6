package com.velrobex.watch.ui;

import com.velrobex.watch.common.qrcode.QRScanKitActivity;

/**
 * The QR scan screen under its route, /ui/QRCodeScanActivity.
 */
public class QRCodeScanActivity extends QRScanKitActivity {
}
