/*
 * Keeps the user's chosen app language as an integer in private SharedPreferences and turns it
 * into a Locale applied to a Context's resources. The single instance, reached through
 * getInstance, must have init called before any read or write, since the preferences and editor
 * are only assigned there. getAttachBaseContext reads the stored choice and returns a context
 * whose configuration uses the matching locale. changeLanguage only stores the new value, so it
 * takes effect the next time a context is built through getAttachBaseContext.
 */
package com.velrobex.watch.common.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class AppLanguage {

    /**
     * 自动
     */
    public static final int AUTO = 0;
    /**
     * 简体中文
     */
    public static final int SIMPLE_CHINESE = 1;
    /**
     * 英文
     */
    public static final int ENGLISH = 2;

    public static final String LANGUAGE_KEY = "language_key";

    public static final String LANGUAGE = "language";

    private Locale[] LANGUAGES;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static AppLanguage getInstance() {
        return AppLanguage.Singer.instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static Context getAttachBaseContext(Context context) {
        return getInstance().applyLanguage(context, getInstance().getLanguage());
    }

    public static void changeLanguage(int language) {
        getInstance().setLanguage(language);
    }

    public static String getLanguageStr() {
        return getInstance().getCurrentLang(getInstance().getLanguage()).getLanguage();
    }

    public void setLanguage(int language) {
        // commit writes synchronously. The value is not range-checked here; getCurrentLang handles
        // unknown codes.
        editor.putInt(LANGUAGE_KEY, language).commit();
    }

    public int getLanguage() {
        return preferences.getInt(LANGUAGE_KEY, AUTO);
    }

    /**
     * Maps the stored code to a locale: 1 gives Locale.CHINA, 2 gives Locale.ENGLISH, and 0 or any
     * value outside 1..2 (such as 5 or -1) falls back to the device default. The array is rebuilt
     * on each call so its first slot reflects the current default.
     */
    public Locale getCurrentLang(int language) {
        Locale local = Locale.getDefault();
        LANGUAGES = new Locale[]{Locale.getDefault(), Locale.CHINA, Locale.ENGLISH};
        if (language > AUTO && language < LANGUAGES.length) {
            local = LANGUAGES[language];
        }
        return local;
    }

    public Context applyLanguage(Context context, int language) {
        Locale targetLocal = getCurrentLang(language);
        return getInstance().updateLanguage(context, targetLocal);
    }

    /**
     * On API 25 and above a new configuration context is created and returned; below that the
     * original context is returned with only its resources updated.
     */
    private Context updateLanguage(Context context, Locale local) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = local;
        config.setLocale(local);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context = context.createConfigurationContext(config);
            context.getResources().updateConfiguration(config, resources.getDisplayMetrics());
        }
        resources.updateConfiguration(config, null);
        return context;
    }

    /**
     * Holder class, so the instance is created by class loading on the first getInstance call.
     */
    private static final class Singer {
        private static final AppLanguage instance = new AppLanguage();
    }
}
