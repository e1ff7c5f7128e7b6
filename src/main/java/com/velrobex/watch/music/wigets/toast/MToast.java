/*
 * Static entry points that keep at most one of their own toasts on screen. Every show method first
 * cancels and drops the toast still held, then builds and shows a new one: an IMToast for icon
 * messages or a MusicToast for text-only ones. The named helpers differ only in the drawable
 * passed. Each new toast uses LENGTH_SHORT together with AbsMToast's own timed cancel.
 */
package com.velrobex.watch.music.wigets.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.velrobex.watch.music.R;

public final class MToast {

    /**
     * Most recent toast shown through this class, or null after cancel; only methods here replace
     * it.
     */
    private static AbsMToast toast;

    /**
     * 成功提示
     * @param context
     * @param text
     */
    public static void showSuccess(Context context, CharSequence text){
        show(context, R.drawable.ic_success_tick,text);
    }

    public static void showWrong(Context context, CharSequence text){
        show(context, R.drawable.ic_wrong_tick,text);
    }

    public static void showWarn(Context context, CharSequence text){
        show(context,R.drawable.ic_white_warn,text);
    }

    public static void showSquare(Context context, CharSequence text){
        show(context,R.drawable.ic_toast_square,text);
    }

    public static void showFace(Context context, CharSequence text){
        show(context,R.drawable.ic_face_tick,text);
    }

    /**
     * id is a drawable resource, or 0 for none; the toast is centred with no offset.
     */
    public static void show(Context context, int id, CharSequence text){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast=new IMToast(context,id,text,Toast.LENGTH_SHORT, Gravity.CENTER);
        toast.show();
    }


    public static void showBottom(Context context, int id, CharSequence text){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast=new IMToast(context,id,text,Toast.LENGTH_SHORT,Gravity.BOTTOM);
        toast.show();
    }


    /**
     * Same as the icon variant but passes 0, so the icon layout is used with its image hidden.
     */
    public static void show(Context context, CharSequence text){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast=new IMToast(context,0,text,Toast.LENGTH_SHORT,Gravity.CENTER);
        toast.show();
    }


    /**
     * Text-only toast, centred with zero offsets.
     */
    public static void showText(Context context, CharSequence text){
        showText(context,text,0,0, Gravity.CENTER);
    }
    public static void showBottomText(Context context, CharSequence text){
        showText(context,text,0,0, Gravity.BOTTOM);
    }

    /**
     * yofft is the Toast.setGravity y offset from the bottom edge, in pixels.
     */
    public static void showBottomText(Context context, CharSequence text, int yofft){
        showText(context,text,0,yofft, Gravity.BOTTOM);
    }

    /**
     * A gravity of 0 keeps the default toast position and ignores both offsets.
     */
    public static void showText(Context context, CharSequence text, int xofft, int yofft, int gravity){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast=new MusicToast(context,text,Toast.LENGTH_SHORT,xofft,yofft,gravity);
        toast.show();
    }


    /**
     * Cancels and forgets the current toast; does nothing when none is held.
     */
    public static void cancel(){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
    }

}
