/*
 * Simulates finger drags on a laid-out WheelPicker: each row turned is one down, move and up
 * sequence from the wheel's centre that travels exactly one row height.
 */
package com.velrobex.watch.widgets.wheel;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Test helper: a finger on a wheel. */
public final class Wheels {
    private Wheels() {
    }

    /**
     * Turns the laid-out wheel by whole rows, one slow drag (no fling) per row as a finger does:
     * a positive count drags it up to later entries, a negative one down.
     */
    public static void turn(WheelPicker wheel, int rows) {
        // One row is the inner height over the visible item count; for example, 500 px high with
        // 25 px padding at top and bottom and 5 visible items gives 90 px.
        int row = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / WheelPicker.VISIBLE_ITEMS;
        float y = wheel.getHeight() / 2f;
        // A positive count moves the finger up by a row, and signum makes a negative count move it
        // down; zero rows sends no events.
        float to = y - Integer.signum(rows) * row;
        for (int i = 0; i < Math.abs(rows); i++) {
            long t = SystemClock.uptimeMillis();
            touch(wheel, t, t, MotionEvent.ACTION_DOWN, y);
            // The up comes 500 ms after the move, at the same point, so the finger is at rest when
            // lifted and the release carries no fling speed.
            touch(wheel, t, t + 100, MotionEvent.ACTION_MOVE, to);
            touch(wheel, t, t + 600, MotionEvent.ACTION_UP, to);
        }
    }

    /**
     * Every event in a gesture shares its down time and sits at the wheel's horizontal centre;
     * each is recycled once dispatched.
     */
    private static void touch(WheelPicker wheel, long down, long at, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, wheel.getWidth() / 2f, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }
}
