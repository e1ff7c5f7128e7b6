/*
 * Reconnect banner showing the last paired watch's dial, its name and the connection progress,
 * plus a hint while Bluetooth is off. It listens to Bluetooth on/off broadcasts through
 * BluetoothChange, and to connect events and dial switches from WearManager. The banner is visible
 * only while a last device exists and the link is down: onConnecting and onConnectFailed show it,
 * and onConnected hides it. The right-hand button shows either a loading spinner (connecting) or a
 * retry label (disconnected), and its click is passed on only in the retry state.
 */
package com.velrobex.watch.smart.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.ui.dial.DialImageView;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;

public class StateMaskView extends FrameLayout implements BluetoothChange.OnBluetoothListener, OnWearConnectCallBack, OnSwitchDialListener {

    private DialImageView dailImgeView;
    private TextView nameView;
    private TextView stateView;
    /**
     * Receiver for Bluetooth state changes; it is registered in initView and unregistered in
     * onDetachedFromWindow.
     */
    private BluetoothChange bluetoothChange;
    private TextView blueTextView;
    private FrameLayout rightButton;
    private TextView rightTextView;
    private ProgressBar loadingBar;

    public StateMaskView(Context context) {
        super(context);
        initView(context);
    }

    public StateMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.device_state_view, this);
        dailImgeView = findViewById(R.id.dial_icon);
        nameView = findViewById(R.id.name_view);
        stateView = findViewById(R.id.re_connect);
        blueTextView = findViewById(R.id.blue_text);
        rightButton = findViewById(R.id.right_view);
        rightTextView = findViewById(R.id.statetext);
        loadingBar = findViewById(R.id.loading);
        bluetoothChange = new BluetoothChange();
        // Registration happens at construction, so the listener is live before the view is
        // attached to a window.
        bluetoothChange.register(context);
        bluetoothChange.setBluetoothListener(this);
        // The hint shows only while the default Bluetooth adapter is off; onChanged keeps it in
        // step afterwards.
        blueTextView.setVisibility(BluetoothAdapter.getDefaultAdapter().isEnabled() ? View.GONE : View.VISIBLE);
        // Name and dial come from the last device WearManager reports; with none, both keep their
        // inflated content.
        WearDevice device = WearManager.wz().getLastDevice();
        if (device != null) {
            setDeviceName(device.getName());
            upDialImagView(device);
        }
    }

    /**
     * Sizes the dial icon to 42x42 dp, or 42 wide by 50 tall for W5 devices, then reloads the dial
     * picture only when needed.
     */
    private void upDialImagView(WearDevice device) {
        ViewGroup.LayoutParams layoutParams = dailImgeView.getLayoutParams();
        // dp2px adds 0.5 and the int cast truncates, so 42 dp at density 3.0 gives 126.5 and then
        // 126 px.
        layoutParams.height = (int) (dp2px(42));
        layoutParams.width = (int) (dp2px(42));
        if (device != null && WBuild.isW5Watch(device.getDeviceId())) {
            layoutParams.height = (int) (dp2px(50));
        }
        dailImgeView.setLayoutParams(layoutParams);
        WearDevice wearDevice = dailImgeView.getDevice();
        Log.e("upDialImagView0: ", "===" + dailImgeView.isLoaded());
        Log.e("upDialImagView1: ", "===" + (wearDevice == null));
        Log.e("upDialImagView2: ", "===" + (device == null));
        Log.e("upDialImagView3: ", "===" + (wearDevice == null ? "==" : wearDevice.getDailId()));
        Log.e("upDialImagView4: ", "===" + (device != null ? device.getDailId() : "=="));
        // Without this check, every connect or dial-switch event for the same dial would restart
        // the image request.
        if (dailImgeView.isLoaded() && wearDevice != null && device != null &&
                device.getDailId() == wearDevice.getDailId()) {
            //已经添加，并且相等不重新设置
            return;
        }
        dailImgeView.setWearDevice(device);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is built from an XML layout; the callbacks added
        // here are removed in onDetachedFromWindow.
        WearManager.wz().addWearConnectCallBack(this);
        WearManager.wz().addOnSwitchDialListener(this);
        WearDevice device = WearManager.wz().getLastDevice();
        // Starting visibility, e.g. no last device gives GONE, a last device that is connected
        // gives GONE, and a last device that is not connected gives VISIBLE.
        setVisibility(device != null && !WearManager.wz().isConnected() ? VISIBLE : GONE);
        // If a connection is already under way, the spinner state shows at once instead of waiting
        // for onConnecting.
        if (WearManager.wz().isConnecting()) {
            showConnecting();
        }
    }

    //设置设备名字
    private void setDeviceName(String name) {
        nameView.setText(name);
    }

    private void showConnecting() {
        String state = getResources().getString(R.string.reconnecting_text);
        stateView.setText(state);
        loadingBar.setVisibility(View.VISIBLE);
        // Hiding the retry label also stops click forwarding, because setReConnectListener checks
        // this label's visibility.
        rightTextView.setVisibility(View.GONE);
    }

    private void showDisconnect() {
        String state = getResources().getString(R.string.reconnecting_un_text);
        stateView.setText(state);
        loadingBar.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
    }

    //重新连接
    public void setReConnectListener(OnClickListener listener) {
        // Wraps the listener so a click passes through only while the retry label is visible;
        // clicks during connecting are dropped, and a null listener leaves the button inert.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && rightTextView.getVisibility() == View.VISIBLE) {
                    listener.onClick(view);
                }
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bluetoothChange.unregister(getContext());
        WearManager.wz().removeWearConnectCallBack(this);
        WearManager.wz().removeOnSwitchDialListener(this);
    }

    @Override
    public void onChanged(boolean onoff, int state) {
        // onoff true means Bluetooth is on, which hides the hint; the state value is not used.
        blueTextView.setVisibility(onoff ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConnecting(WearDevice device) {
        WearDevice wearDevice = WearManager.wz().getLastDevice();
        // Visibility depends on whether a last device exists, not on the device passed in.
        setVisibility(wearDevice != null ? VISIBLE : GONE);
        showConnecting();
    }

    @Override
    public void onConnectState(WearDevice device, int state) {
    }

    @Override
    public void onConnected(WearDevice device) {
        // The banner is hidden, but the name and dial are still refreshed so they are current the
        // next time it shows.
        setDeviceName(device.getName());
        setVisibility(GONE);
        upDialImagView(device);
    }

    @Override
    public void onConnectFailed(WearDevice device, int state, String message) {
        showDisconnect();
        WearDevice wearDevice = WearManager.wz().getLastDevice();
        setVisibility(wearDevice != null ? VISIBLE : GONE);
    }

    @Override
    public void onSwitchDail(WearDevice wearDevice) {
        upDialImagView(wearDevice);
    }

    /**
     * Returns a float with 0.5 already added; callers cast it to int to get the nearest pixel.
     */
    public float dp2px(int value) {
        float scale = getResources().getDisplayMetrics().density;
        return value * scale + 0.5f;
    }
}
