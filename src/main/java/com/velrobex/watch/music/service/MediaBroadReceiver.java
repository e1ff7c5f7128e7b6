/*
 * Turns two system audio broadcasts into one yes/no signal for the listener: true means pause.
 * registerReceiver listens for both actions on a given context, and the same context must later
 * unregister it. The headset broadcast is sticky, so registering delivers the current plug state
 * at once. onReceive ignores that first delivery so it does not count as a change.
 */
package com.velrobex.watch.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells MusicService when the audio output goes away (headphones pulled, output becoming noisy),
 * so playback pauses instead of going on through the speaker.
 */
public class MediaBroadReceiver extends BroadcastReceiver {

    private final OnMediaListener onMediaListener;

    public MediaBroadReceiver(OnMediaListener onMediaListener) {
        this.onMediaListener = onMediaListener;
    }

    public static void registerReceiver(Context context, MediaBroadReceiver receiver) {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, MediaBroadReceiver receiver) {
        // The receiver must have been registered on this context first; the platform throws for a
        // receiver that is not registered.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Becoming noisy always asks for a pause. For the headset, unplugging gives true and
        // plugging in gives false. A plug intent with no state extra reads as 0 and also pauses.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            onMediaListener.onChanged(true);
        } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
            // state 0: unplugged, 1: plugged in; the state held at registering time is no change
            onMediaListener.onChanged(intent.getIntExtra("state", 0) == 0);
        }
    }

    public interface OnMediaListener {
        /**
         * True when playback should pause.
         */
        void onChanged(boolean b);
    }
}
