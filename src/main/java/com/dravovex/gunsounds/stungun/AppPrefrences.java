/*
 * Stores settings in one private SharedPreferences file named after the class, through typed save
 * and get pairs for strings, ints, longs and booleans. getInstance lazily builds one shared
 * object, whose constructor opens the file and keeps a single Editor that every save reuses.
 * Constants give keys and defaults for sound, vibration, camera and flash.
 */
package com.dravovex.gunsounds.stungun;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences {
	
	String prefsName = AppPrefrences.class.getSimpleName();
	SharedPreferences sharePrefs;
	/**
	 * Created once in the constructor; each save method puts one value and then commits, so the
	 * write has finished before the method returns.
	 */
	SharedPreferences.Editor editor;

	public final static class Defaults {
		public final static boolean DEFAULT_SOUND = true;
		public final static boolean DEFAULT_VIBRATION = true;

		public final static boolean DEFAULT_CAMERA = true;

		public final static boolean DEFAULT_FLASH = true;
	}

	public final static String KEY_SOUND = "sound";
	public final static String KEY_VIBRATION = "vibrate";

	public final static String KEY_CAMERA = "camera";
	public final static String KEY_FLASH = "flash";

	public static AppPrefrences mPrefs = null;

	public AppPrefrences(Context context) {
		sharePrefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		editor = sharePrefs.edit();

	}

	/**
	 * The first caller's context opens the file; later calls ignore ctx and return that same
	 * object.
	 */
	public static AppPrefrences getInstance(Context ctx) {
		if (mPrefs == null) {
			mPrefs = new AppPrefrences(ctx);
		}
		return mPrefs;
	}

	public void saveStringPrefs(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getStringPrefs(String key, String defo) {
		return sharePrefs.getString(key, defo);
	}

	public void saveIntegerPrefs(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public int getIntegerPrefs(String key, int defo) {
		return sharePrefs.getInt(key, defo);
	}

	public void saveLongPrefs(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLongPrefs(String key, long defo) {
		return sharePrefs.getLong(key, defo);
	}

	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defo) {
		return sharePrefs.getBoolean(key, defo);
	}

}
