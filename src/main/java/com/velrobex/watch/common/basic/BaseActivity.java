/*
 * Returns ImmersionBar's builder for this activity as the default status bar. A subclass returns
 * its own configured builder instead, and the base class that calls initStatusBar applies
 * whichever builder comes back.
 */
package com.velrobex.watch.common.basic;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Root of the app's activities: an AppCompatActivity whose status bar setup subclasses choose by
 * overriding initStatusBar; BasicActivity applies it in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The status bar for this screen, ImmersionBar's defaults unless a subclass says otherwise.
     */
    protected ImmersionBar initStatusBar() {
        return ImmersionBar.with(this);
    }
}
