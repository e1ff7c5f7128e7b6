/*
 * Plain settings bag that MusicNotication reads on init and on every build. No field is checked,
 * so a caller must fill the channel id, texts and icon resources before init. A missing channel id
 * or icon makes the notification code fail at that point.
 */
package com.velrobex.watch.music.notifcation;

import android.app.PendingIntent;

/**
 * What the playback notification shows and where it lives: its channel, texts, icons and the
 * intent a tap opens.
 */
public class NotificationInf {

    /**
     * Fired when the body of the notification is tapped, as opposed to one of its buttons.
     */
    private PendingIntent contentIntent;
    /**
     * Used three times: as the channel id, as the builder's channel and as the media session tag.
     */
    private String channeId;
    private String name;
    private String description;
    /**
     * Shown only when the current track's name is empty or null.
     */
    private String title;
    private int smallIcon;
    /**
     * A drawable resource id that is decoded into a bitmap again on every build.
     */
    private int largeIcon;

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public String getChanneId() {
        return channeId;
    }

    public void setChanneId(String channeId) {
        this.channeId = channeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }
}
