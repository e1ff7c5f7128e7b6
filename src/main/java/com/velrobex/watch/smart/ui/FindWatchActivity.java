/*
 * Shows a two-state screen for starting or stopping a watch search, kept in step with WearManager.
 * On create it registers as a find-watch listener and shows the view that matches the current
 * state. A tap disables the tapped view and asks the manager to start or stop, and the findWatch
 * callback swaps the visible view and re-enables the controls. On destroy it unregisters and sends
 * a stop request.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.view.FindStartView;
import com.velrobex.watch.smart.view.FindStopView;

public class FindWatchActivity extends BasicSettingActivity implements OnFindWatchListener{

    private FindStopView stopView;
    private FindStartView startView;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_find_watch;
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopView=(FindStopView)findViewById(R.id.stopview);
        startView=(FindStartView)findViewById(R.id.startview);
        WearManager.wz().addOnFindWatchListener(this);
        // Draws the state the manager already holds before any callback arrives.
        switchFindWatch(WearManager.wz().isFindWatching());
        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until findWatch or onFindFailed reports back, so repeated taps
                // cannot send duplicate requests.
                stopView.setEnabled(false);
               WearManager.wz().findWatch(true);
            }
        });
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startView.setEnabled(false);
                WearManager.wz().findWatch(false);
            }
        });
    }

    //when the OnFindWatchListener is callback
    @Override
    public void findWatch(boolean isFinding) {
        switchFindWatch(isFinding);
        stopView.setEnabled(!isFinding);
        startView.setEnabled(isFinding);
    }

    @Override
    public void onFindFailed(int code, String error){
        // A failure re-enables both views without changing which one is visible, so the user can
        // retry.
        stopView.setEnabled(true);
        startView.setEnabled(true);
    }

    private void switchFindWatch(boolean isFinding){
        // While a search runs only startView is shown, and tapping it sends findWatch(false).
        stopView.setVisibility(isFinding? View.GONE:View.VISIBLE);
        startView.setVisibility(isFinding? View.VISIBLE:View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.wz().removeOnFindWatchListener(this);
        WearManager.wz().findWatch(false);
    }
}
