/*
 * Stores and reads typed key-value settings in one private SharedPreferences file named after this
 * class, so every instance reads and writes the same data. getInstance lazily creates one shared
 * instance. Each save method writes through one reused editor and commits at once.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences {

    /**
     * The simple class name is the file name, so renaming the class would start a new, empty
     * settings file.
     */
    String prefsName = AppPrefrences.class.getSimpleName();

    SharedPreferences sharePrefs;
    SharedPreferences.Editor editor;

    public static AppPrefrences mPrefs;

    public AppPrefrences(Context context) {
        sharePrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor =  sharePrefs.edit();
    }

    /**
     * The first caller's context builds the shared instance, and later contexts are ignored.
     */
    public static AppPrefrences getInstance(Context context) {

        if (mPrefs == null)
            mPrefs = new AppPrefrences(context);
        return mPrefs;
    }

    public void saveStringPrefs(String key, String value) {
        // commit() writes synchronously on the calling thread, so a read straight after this call
        // sees the new value.
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringPrefs(String key, String defaultValue) {
        return sharePrefs.getString(key, defaultValue);
    }

    public void saveIntegerPrefs(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntegerPrefs(String key, int defaultValue) {
        return sharePrefs.getInt(key, defaultValue);
    }

    public void saveLongPrefs(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongPrefs(String key, long defaultValue) {
        return sharePrefs.getLong(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharePrefs.getBoolean(key, defaultValue);
    }

    /**
     * Counts sound-button releases in the car key activities; the stored value runs from 0 to 12
     * before it is reset.
     */
    public static final String KEY_SOUND_COUNT = "sound_count";

    public static final class Defaults {

        public static final int DEFAULT_SOUND_COUNT = 0;

    }
}
