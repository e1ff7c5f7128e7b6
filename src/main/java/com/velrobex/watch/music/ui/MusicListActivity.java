/*
 * Host activity that reads a page number and a Serializable object from its Intent and shows the
 * matching fragment in content_layout. The page can be a recommendation detail, a play list or a
 * song list, and each is created through its newInstance with the same object.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velrobex.watch.music.R;

import java.io.Serializable;

public class MusicListActivity extends BasicMusicActivity {

    private Fragment fragment;
    public static final String PAGE_KEY = "page";

    public static final int PAGE_DETIAL = 0;
    public static final int PAGE_PLAYLIST = 1;
    public static final int PAGE_SONG = 2;

    public static final String OBJ_KEY = "obj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        Intent intent = getIntent();
        int page = intent.getIntExtra(PAGE_KEY, -1);
        Serializable obj = intent.getSerializableExtra(OBJ_KEY);
        // A missing page extra (default -1) or an unknown page number leaves the container empty.
        if (page == -1) return;

        if (page == PAGE_DETIAL) {
            fragment = RecomDetialUiKit.newInstance(obj);
        }

        if (page == PAGE_PLAYLIST) {
            fragment = PlayListUiKit.newInstance(obj);
        }

        if (page == PAGE_SONG) {
            fragment = SongMusicUiKit.newInstance(obj);
        }

        if (fragment == null) return;
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // in that case the change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commitAllowingStateLoss();
    }
}
