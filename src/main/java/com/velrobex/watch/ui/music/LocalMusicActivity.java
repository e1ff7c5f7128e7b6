/*
 * Puts DownMusicUiKit into activity_send_music's content view and gives that fragment the first
 * chance to handle back presses.
 */
package com.velrobex.watch.ui.music;

import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.ui.R;

/**
 * The downloaded songs (started by class name from the music home page): list, play, delete and
 * send to the watch.
 */
public class LocalMusicActivity extends BasicActivity {
    private DownMusicUiKit fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_music);
        // Only a first start adds the fragment; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            fragment = new DownMusicUiKit();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // A true return means the fragment handled back itself, so the activity stays open.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
