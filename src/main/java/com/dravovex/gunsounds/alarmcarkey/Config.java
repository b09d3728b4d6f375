/*
 * Holds app-wide static settings: ad unit identifiers, an ads-on switch, default screen dimensions
 * of 480 by 800, and the preference and package name strings.
 */
package com.dravovex.gunsounds.alarmcarkey;

public class Config {
    public static String BANNER_ID = "YOUR_BANNER_ID";
    public static String USUAL_INTERSTITIAL_ID = "YOUR_USUAL_INTERSTITIAL_ID";
    public static String ENTER_INTERSTITIAL_ID = "YOUR_ENTER_INTERSTITIAL_ID";
    public static String EXIT_INTERSTITIAL_ID = "YOUR_EXIT_INTERSTITIAL_ID";
    public static String RE_ENGAGEMENT_ID = "YOUR_RE_ENGAGEMENT_ID";
    public static String FIREWORKS_ID = "YOUR_FIREWORKS_ID";
    /**
     * The fields are public and non-final, so any code can change them at run time.
     */
    public static boolean AD_ON = true;
    public static int screenWidth = 480;
    public static int screenHeight = 800;

    public static final String PREFERENCE_NAME = "com.suppergamesandroid.electrical_screen_wallpaper";
    public static final String PACK = "com.dravovex.";
}
