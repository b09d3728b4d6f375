/*
 * Lazily creates one shared AppPrefrences and returns it on every later call. The Context given on
 * the first call builds it, and later arguments are ignored.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Context;

public class PrefsSingleton {
    public static AppPrefrences appPrefs;

    public static AppPrefrences getInstances(Context c) {
        if (appPrefs == null) {
            appPrefs = new AppPrefrences(c);
        }
        return appPrefs;
    }
}
