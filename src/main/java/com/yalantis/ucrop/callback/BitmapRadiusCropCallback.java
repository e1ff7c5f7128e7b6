/*
 * Receives the outcome of a rounded-corner crop: the result file URI, or a failure.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapRadiusCropCallback {

    void onBitmapCropped(Uri resultUri);

    void onCropFailure(Throwable t);

}
