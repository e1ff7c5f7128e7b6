/*
 * Hosts the send-music screen: on first creation it reads the track list passed under "musics" and
 * places a SendMusicUiKit fragment in R.id.content_view. The back key goes to that fragment first.
 */
package com.velrobex.watch.ui.music;

import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;

public class SendMusicActivity extends BasicActivity {
    private ArrayList<Music> musics;
    private BasicMusicFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_music);
        // Runs only on first creation; after recreation the restored fragment stays, but the
        // musics and fragment fields stay null, so back presses skip the fragment.
        if (savedInstanceState == null) {
            musics = (ArrayList<Music>) getIntent().getSerializableExtra("musics");
            fragment = SendMusicUiKit.newInstance(musics);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        //先判断fragment是否消费了事件
        if(fragment!=null){
            // True means the fragment handled back, so the activity stays open.
            if(fragment.onBackPressed()){
                return;
            }
        }
        super.onBackPressed();
    }
}
