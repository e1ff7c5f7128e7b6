/*
 * Masks account text for display only. A mobile number is tried first, then an e-mail address, and
 * anything else is shown as typed.
 */
package com.velrobex.watch.mine.util;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import com.velrobex.watch.common.util.Validator;

/**
 * Shows a phone number or e-mail address in its masked form (138****5678, j****@mail.com); the
 * text itself stays whole.
 */
public class ShieldTransformationMethod implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        String text = source.toString();
        // A TransformationMethod changes only what the TextView draws; getText still returns the
        // full value.
        return Validator.isMobile(text) ? Validator.enCodeMobile(text)
                : Validator.validateEmail(text) ? Validator.enCodeEmail(text) : source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
