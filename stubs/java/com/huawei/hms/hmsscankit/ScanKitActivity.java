/*
 * Unlike Huawei's camera scanner, this stub reads no camera; it returns only a code set through
 * showCode.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.R;

/**
 * Stand-in for Huawei's scan kit screen, a camera scanner that can't be had here. It shows the
 * scan screen (its title in title_scan) and returns the code in front of the camera: what a run
 * or test puts there with {@link #showCode(String)}, as the text extra {@link #RESULT}. With no
 * code shown, the screen stays until the user leaves it (RESULT_CANCELED).
 */
public class ScanKitActivity extends Activity {

    public static final String RESULT = "SCAN_RESULT";

    private static volatile String codeInView;

    /** Puts a code in front of the stand-in's camera; the next scan reads it once. */
    public static void showCode(String code) {
        codeInView = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_kit_view);
        String code = codeInView;
        if (code != null) {
            codeInView = null;
            setResult(RESULT_OK, new Intent().putExtra(RESULT, code));
            finish();
        }
    }
}
