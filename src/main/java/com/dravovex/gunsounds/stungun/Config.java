/*
 * Holds app-wide settings as static fields: a default screen size, an ad on/off switch with ad
 * unit ids, a package prefix and a preference file name. Fields not marked final can be reassigned
 * at runtime.
 */
package com.dravovex.gunsounds.stungun;

public class Config {
	
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	
	public static String FIREWORKS_ID = "YOUR_FIREWORKS_ID";
	
	public static final String PACK = "com.dravovex.";
	public static final String PREFERENCE_NAME = "com.suppergamesandroid.electrical_screen_wallpaper";
	
	public static boolean AD_ON = true;
	public static String ENTER_INTERSTITIAL_ID = "YOUR_ENTER_INTERSTITIAL_ID";
	public static String EXIT_INTERSTITIAL_ID = "YOUR_EXIT_INTERSTITIAL_ID";
	public static String RE_ENGAGEMENT_ID = "YOUR_RE_ENGAGEMENT_ID";
	public static String USUAL_INTERSTITIAL_ID = "YOUR_USUAL_INTERSTITIAL_ID";
	public static String BANNER_ID = "YOUR_BANNER_ID";
}
