package com.velrobex.watch.mine.widget;

import android.text.method.PasswordTransformationMethod;

/**
 * Hides a shown value behind dots, as a password field does.
 */
public class PwdTransformationMethod extends PasswordTransformationMethod {
}
