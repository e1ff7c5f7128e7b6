/*
 * Base for toasts that show a custom layout and hide themselves after a millisecond timer, not
 * only the platform's short or long length. A subclass supplies its layout id and fills the
 * inflated view in onViewCreated. It must call bindView from its own constructor once its fields
 * are set. show schedules cancel on the main thread, and cancel clears that schedule.
 */
package com.velrobex.watch.widgets.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.velrobex.watch.widgets.R;

public abstract class AbsToast extends Toast {

    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread whatever thread calls
     * show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds until the scheduled cancel; 2000 unless setDurationMillis is called before
     * show.
     */
    private long duration = 2 * 1000;

    public AbsToast(Context context) {
        super(context);
    }

    protected void bindView(Context context) {
        int resLayoutId = setContainerView();
        if (resLayoutId != 0) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = layoutInflater.inflate(R.layout.toast_layout, null);
            ViewStub viewStub = (ViewStub) toastView.findViewById(R.id.stubview);
            viewStub.setLayoutResource(resLayoutId);
            View view = viewStub.inflate();
            onViewCreated(view);
            this.setView(toastView);
        }
    }

    protected void onViewCreated(View v) {

    }

    public void setDurationMillis(long mills) {
        this.duration = mills;
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsToast.this.cancel();
            }
        }, duration);
    }

    @Override
    public void cancel() {
        super.cancel();
        // A null token removes every pending runnable of this handler, so a toast cancelled early,
        // or by its own timer, leaves no cancel queued.
        handler.removeCallbacksAndMessages(null);
    }

    abstract protected int setContainerView();

}
