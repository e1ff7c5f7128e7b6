/*
 * Builds its three text views in code and drives them through one show call per state. That call
 * sets the text, hides the action when there is none and swaps the action's click listener. The
 * listeners, the device name and the battery are only stored when set. They take effect when the
 * matching show method next runs, or at once for a listener whose action is already on screen.
 */
package com.velrobex.watch.ui.home.tipview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

/**
 * The strip at the top of the home page that tells the watch's state: not connected (tap to
 * connect), connecting, failed (reconnect or help), connected with its name and battery, or
 * syncing with its progress.
 */
public class TopTickView extends LinearLayout {

    private final TextView stateView;
    private final TextView actionView;
    private final TextView helpView;
    private String deviceName = "";
    /**
     * A value below zero means there is no battery reading, and showConnected then shows the
     * device name alone.
     */
    private int batty = -1;
    private OnClickListener connectListener;
    private OnClickListener reConnectListener;

    public TopTickView(Context context) {
        this(context, null);
    }

    public TopTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 12 dp at the sides and half that above and below: at density 2 it is 24
        // px at the sides and 12 px at top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(Color.parseColor("#FFF8E1"));
        stateView = text(0xFF333333);
        // Weight 1 lets the state text take the spare width, which pushes the action and help
        // links to the right end.
        stateView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = text(0xFFC98A00);
        helpView = text(0xFF2E86DE);
        helpView.setText(R.string.tick_help);
        addView(stateView);
        addView(actionView);
        addView(helpView);
        showUnConnect();
    }

    private TextView text(int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        view.setTextSize(13);
        view.setPadding(8, 0, 8, 0);
        return view;
    }

    public void setOnConnectListener(OnClickListener listener) {
        connectListener = listener;
        // The constructor's showUnConnect ran while this listener was still null. So a listener
        // set while the connect link is showing is attached here; otherwise it waits for the next
        // showUnConnect.
        if (getContext().getString(R.string.tick_connect).contentEquals(actionView.getText())) {
            actionView.setOnClickListener(listener);
        }
    }

    public void setOnReConnectListener(OnClickListener listener) {
        reConnectListener = listener;
        if (getContext().getString(R.string.tick_reconnect).contentEquals(actionView.getText())) {
            actionView.setOnClickListener(listener);
        }
    }

    public void setOnHelpListener(OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    public void setDeviceName(String name) {
        deviceName = name;
    }

    public void setBatty(int batty) {
        this.batty = batty;
    }

    private void show(String state, String action, OnClickListener listener, boolean help) {
        setVisibility(VISIBLE);
        stateView.setText(state);
        actionView.setText(action);
        actionView.setVisibility(action == null ? GONE : VISIBLE);
        actionView.setOnClickListener(listener);
        helpView.setVisibility(help ? VISIBLE : GONE);
    }

    public void showUnConnect() {
        show(getContext().getString(R.string.tick_unconnect), getContext().getString(R.string.tick_connect), connectListener, false);
    }

    public void showConnecting() {
        show(getContext().getString(R.string.tick_connecting), null, null, false);
    }

    public void showConnectFail() {
        show(getContext().getString(R.string.tick_connect_fail), getContext().getString(R.string.tick_reconnect), reConnectListener, true);
    }

    public void showConnected() {
        // Example: a device named W1 with battery 80 gives the formatted tick_connected text; with
        // the default of -1, only W1 shows.
        String state = batty < 0 ? deviceName : getContext().getString(R.string.tick_connected, deviceName, batty);
        show(state, null, null, false);
    }

    public void showSyncData() {
        setSyncProgress(0);
    }

    public void setSyncProgress(int progress) {
        show(getContext().getString(R.string.tick_syncing, progress), null, null, false);
    }
}
