package com.velrobex.watch.ui.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "config" preferences file holding the privacy consent, the show/hide flag and
 * the home cards the user chose to show.
 */
public class AppConfig {
    private final String SHOWHIDE="showhide";
    private SharedPreferences preferences;
    private final String APP_CONFIG="config";
    private final String AGREE_PROVACY="provacy";
    private final String SHOW_CARDS="showcards";
    public AppConfig(Context context)
    {
        preferences=context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }
    public void setAgreeProvacy(boolean isAgree)
    {
        // commit() writes synchronously, so the value is on disk before the call returns.
        preferences.edit().putBoolean(AGREE_PROVACY,isAgree).commit();
    }
    public boolean isAgreeProvacy(){
        return preferences.getBoolean(AGREE_PROVACY,false);
    }

    /**
     * Reads the same key that setIsHideInfo writes; it is false until that has been set.
     */
    public boolean isShowInfo()
    {
        return preferences.getBoolean(SHOWHIDE,false);
    }

    //显示隐藏
    public void setIsHideInfo(boolean show) {
        preferences.edit().putBoolean(SHOWHIDE,show).commit();
    }

    /**
     * The types of the home cards the user chose to show, in order and comma-separated; null until
     * the cards are first edited.
     */
    public String getShowCards() {
        return preferences.getString(SHOW_CARDS,null);
    }

    public void setShowCards(String types) {
        preferences.edit().putString(SHOW_CARDS,types).commit();
    }

}
