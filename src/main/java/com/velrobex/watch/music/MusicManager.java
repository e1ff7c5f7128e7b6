/*
 * Sets up the music feature: stores the Context weakly, creates the network-backed IMusicServer,
 * builds a notification descriptor whose tap opens MusicPlayActivity, and starts MTMusicPlayer
 * with it. music() returns the server from the latest init, or null before any init.
 */
package com.velrobex.watch.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velrobex.watch.music.net.IMusicServer;
import com.velrobex.watch.music.net.MusicServer;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import java.lang.ref.WeakReference;

public class MusicManager {
    private static MusicManager INSTANCE;

    /**
     * Created on first use under the class lock; once INSTANCE is set, later calls skip the lock.
     */
    protected static MusicManager api() {
        if (INSTANCE == null) {
            synchronized (MusicManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicManager();
                }
            }
        }
        return INSTANCE;
    }


    public static void init(Context context,boolean deBug) {
        api().weakReference = new WeakReference<>(context);
        api().iMusicServer = new MusicServer(context,deBug);

        NotificationInf inf = new NotificationInf();
        Intent intent = new Intent(context, MusicPlayActivity.class);
        PendingIntent pendingIntent;
        // From Android 12 every PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_UPDATE_CURRENT reuses an existing intent with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        inf.setContentIntent(pendingIntent);
        MTMusicPlayer.initialization(context, inf);
    }

    public static IMusicServer music() {
        return api().iMusicServer;
    }


    private WeakReference<Context> weakReference;
    private IMusicServer iMusicServer;



}
