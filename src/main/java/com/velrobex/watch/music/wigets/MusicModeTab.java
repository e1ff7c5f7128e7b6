/*
 * Thin adapter over MusicTab whose three setters forward to setIcon, setDefaulColor and
 * setSelectColor. It adds no state.
 */
package com.velrobex.watch.music.wigets;

import android.content.Context;

/**
 * One play-mode button of PlayModeVIew: a MusicTab with an icon and no text, under the names
 * PlayModeVIew calls.
 */
public class MusicModeTab extends MusicTab {

    public MusicModeTab(Context context) {
        super(context);
    }

    public void setImageIcon(int icon) {
        setIcon(icon);
    }

    public void setDefualColor(int defualColor) {
        setDefaulColor(defualColor);
    }

    public void setSeletColor(int seletColor) {
        setSelectColor(seletColor);
    }
}
