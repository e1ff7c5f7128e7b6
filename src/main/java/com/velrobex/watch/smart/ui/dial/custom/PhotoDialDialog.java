/*
 * Offers a choice between taking a photo and picking one from the library for a dial image. It
 * reports the choice as position 0 for camera and 1 for photo, together with the dialog itself.
 * The dialog stays open after either choice, so the listener decides when to dismiss it; only the
 * cancel row dismisses on its own.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class PhotoDialDialog extends BasicDialog {


    private TextView cameraView;
    private TextView photoView;
    private TextView cancelView;
    private OnItemClickListener onItemClickListener;


    public PhotoDialDialog(Context context) {
        super(context);
    }

    /**
     * Returns 0 because the layout is set directly in onCreate through setContentView.
     */
    @Override
    protected int setContainerView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_photo_dialog);
        cameraView = findViewById(R.id.camera_view);
        photoView = findViewById(R.id.photo_view);
        cancelView = findViewById(R.id.cancel_view);

        // Clicks made while no listener is set are ignored.
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(PhotoDialDialog.this, 0);
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(PhotoDialDialog.this, 1);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, int position);
    }

    public PhotoDialDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected void onStart() {
        // Stretches the window to the full screen width each time the dialog starts.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) getScreenWidth();
        window.setAttributes(lp);
    }
}
