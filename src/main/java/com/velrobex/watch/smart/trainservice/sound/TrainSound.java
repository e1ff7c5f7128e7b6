/*
 * Loads seven training cue sounds at construction and plays one by its load position, at a volume
 * that follows the music stream.
 */
package com.velrobex.watch.smart.trainservice.sound;

import android.content.Context;
import android.media.AudioManager;

import com.velrobex.watch.smart.R;

public class TrainSound {

    private SoundManager soundManager;

    public TrainSound(Context context) {
        soundManager = new SoundManager(context);
        // Load order fixes the play indexes: sound_go is 0, sound_1 to sound_3 are 1 to 3, and
        // start_run, pause_run and finish_run are 4 to 6.
        soundManager.init(1, 1);
        soundManager.addLoadSound(R.raw.sound_go, 0);
        soundManager.addLoadSound(R.raw.sound_1, 1);
        soundManager.addLoadSound(R.raw.sound_2, 2);
        soundManager.addLoadSound(R.raw.sound_3, 3);
        soundManager.addLoadSound(R.raw.start_run, 4);
        soundManager.addLoadSound(R.raw.pause_run, 5);
        soundManager.addLoadSound(R.raw.finish_run, 6);
    }

    /**
     * An unknown index returns silently through the -1 that getSoundIds gives.
     */
    public void play(int index) {
        int id = soundManager.getSoundIds(index);
        if (id == -1) {
            return;
        }


        float audioMaxVolumn = soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = soundManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback by the music stream's current-to-max ratio; for example, a volume of 6
        // out of 15 gives 0.4 on both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        // Priority 9999, loop 0 plays the sound once, and rate 1 is normal speed.
        soundManager.playSound(id, volumnRatio, volumnRatio, 9999, 0,
                1);
    }

    public void release() {
        soundManager.release();
    }
}
