/*
 * Extends the HMS Scan Kit scanning activity only to replace the text of its title view with a
 * string resource once the base activity has been created.
 */
package com.velrobex.watch.common.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.velrobex.watch.common.R;

public class QRScanKitActivity extends ScanKitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.title_scan);
        title.setText(getString(R.string.qrc_scan_title));
    }
}
