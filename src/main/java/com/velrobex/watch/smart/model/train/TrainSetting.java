/*
 * Keeps the user's training options: a voice switch, a screen-on switch, a max-heart-rate switch
 * and a heart-rate value. It is a plain bean, not a Parcelable, and every field starts as false or
 * 0 until it is set.
 */
package com.velrobex.watch.smart.model.train;

public class TrainSetting {
    private boolean openVoice;
    private boolean openScreenOn;
    private boolean isOpenMaxHeart;
    private int heartRate;

    public boolean isOpenMaxHeart() {
        return isOpenMaxHeart;
    }

    public void setOpenMaxHeart(boolean openMaxHeart) {
        isOpenMaxHeart = openMaxHeart;
    }

    public boolean isOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }

    public boolean isOpenScreenOn() {
        return openScreenOn;
    }

    public void setOpenScreenOn(boolean openScreenOn) {
        this.openScreenOn = openScreenOn;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        // Lists all four fields by name, and shows isOpenMaxHeart under its field name rather than
        // its getter name.
        return "TrainSetting{" +
                "openVoice=" + openVoice +
                ", openScreenOn=" + openScreenOn +
                ", isOpenMaxHeart=" + isOpenMaxHeart +
                ", heartRate=" + heartRate +
                '}';
    }
}
