/*
 * Base for custom-layout toasts that time themselves. A subclass names its content layout, and
 * bindView swaps it into the shared ms_toast_layout wrapper through a ViewStub, then hands it to
 * onViewCreated. show then schedules cancel on the main looper after a duration in milliseconds.
 * Subclasses call bindView at the end of their own constructors, after assigning the fields their
 * onViewCreated reads.
 */
package com.velrobex.watch.music.wigets.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.velrobex.watch.music.R;

public abstract class AbsMToast extends Toast {

    private Handler handler;
    /**
     * Milliseconds before the scheduled cancel. This is separate from Toast's setDuration length
     * constant and stays 2000 unless setDurationMillis changes it.
     */
    private long duration = 2000;

    public AbsMToast(Context context) {
        super(context);
        // Uses the main looper, so the delayed cancel runs on the UI thread whichever thread
        // builds the toast.
        handler=new Handler(Looper.getMainLooper());
    }

    protected void bindView(Context context) {
        int id = setContainerView();
        // A layout id of 0 skips inflation entirely and leaves the toast without a custom view.
        if (id != 0) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.ms_toast_layout, null);
            ViewStub viewStub = view.findViewById(R.id.stubview);
            viewStub.setLayoutResource(id);
            View inflate = viewStub.inflate();
            onViewCreated(inflate);
            setView(view);
        }
    }


    protected void onViewCreated(View view){

    }

    /**
     * 设置显示渲染的View
     * @return
     */
    protected abstract int setContainerView();

    /**
     * show reads this when it posts the cancel, so it only takes effect for later calls to show.
     */
    public void setDurationMillis(long duration){
        this.duration=duration;
    }
    /**
     *  显示
     */
    public void show() {
        super.show();
        // Each show posts its own cancel, so a repeated show adds another one; cancel clears them
        // all together.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, duration);

    }

    /**
     * 取消
     */
    public void cancel() {
        super.cancel();
        // Clears every pending callback on this toast's own handler, so an early cancel also
        // removes the timed one.
        handler.removeCallbacksAndMessages(null);
    }
}
