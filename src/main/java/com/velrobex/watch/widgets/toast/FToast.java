/*
 * Static front end that keeps at most one toast on screen. Every show method cancels and drops the
 * toast it holds, then builds a new IToast or TextToast with the chosen icon, text and gravity,
 * stores it and shows it. Each passes 0 as the platform duration, and the shown toast still hides
 * itself after the AbsToast timer.
 */
package com.velrobex.watch.widgets.toast;

import android.content.Context;
import android.view.Gravity;

import com.velrobex.watch.widgets.R;

public final class FToast {
    /**
     * The last toast shown, kept so the next call or cancel can remove it; it stays set after the
     * toast times out.
     */
    private static AbsToast toast;

    public static void showSuccess(Context context, CharSequence text) {
        show(context, R.drawable.ic_success_tick, text);
    }

    public static void showWrong(Context context, CharSequence text) {
        show(context, R.drawable.ic_wrong_tick, text);
    }

    public static void showWarn(Context context, CharSequence text) {
        show(context, R.drawable.ic_white_warn, text);
    }

    public static void showSquare(Context context, CharSequence text) {
        show(context, R.drawable.ic_toast_square, text);
    }


    public static void showFace(Context context, CharSequence text) {
        show(context, R.drawable.ic_face_tick, text);
    }

    public static void show(Context context, int res, CharSequence text) {

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Icon and text are both optional here: IToast hides the icon for res 0 and the text when
        // it is null or empty.
        toast = new IToast(context, res, text, 0, Gravity.CENTER);
        toast.show();
    }

    public static void showBottom(Context context, int res, CharSequence text) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new IToast(context, res, text, 0, Gravity.BOTTOM);
        toast.show();
    }

    public static void show(Context context, CharSequence text) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Icon 0 leaves only the text line of the icon layout.
        toast = new IToast(context, 0, text, 0, Gravity.CENTER);
        toast.show();
    }

    public static void showText(Context context, CharSequence text) {
        showText(context, text, 0, 0, Gravity.CENTER);
    }

    public static void showBottomText(Context context, CharSequence text) {
        showText(context, text, 0, 0, Gravity.BOTTOM);
    }

    public static void showBottomText(Context context, CharSequence text, int yofft) {
        showText(context, text, 0, yofft, Gravity.BOTTOM);
    }

    public static void showText(Context context, CharSequence text, int xOfft, int yOfft, int gravity) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Unlike the icon toasts, offsets reach setGravity here; showBottomText(context, text, 40)
        // places the text 40 pixels up from the bottom edge.
        toast = new TextToast(context, text, 0, xOfft, yOfft, gravity);
        toast.show();

    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

}
