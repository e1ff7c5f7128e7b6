/*
 * Shadows Matrix for Robolectric so that set(src) with the matrix itself as src does nothing,
 * while any other src is copied by the legacy shadow.
 */
package com.velrobex.watch.mine;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;

/**
 * Robolectric's legacy Matrix, except that setting a matrix to itself keeps it: the legacy one
 * resets itself first and so ends as the identity. uCrop's crop page sets its image matrix so
 * after every move (TransformImageView.setImageMatrix), as a device keeps it.
 */
@Implements(Matrix.class)
public class SelfSetMatrix extends ShadowLegacyMatrix {

    /**
     * The real Matrix behind this shadow, compared to src by identity.
     */
    @RealObject
    private Matrix matrix;

    /**
     * Copying from another matrix goes to the legacy set. The self case is skipped so the values
     * are not reset before the copy.
     */
    @Implementation
    @Override
    protected void set(Matrix src) {
        if (src != matrix) {
            super.set(src);
        }
    }
}
