/*
 * Links to the store: an app's page, the maker's other apps, and sharing this app's address. The
 * store app's market:// link is tried first and the web store address where nothing takes it.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class SocailUtils {

    public static final String STORE_WEB = "https://play.google.com/store/";

    public static void openApp(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName, STORE_WEB + "apps/details?id=" + packageName);
    }

    public static void moreApps(Activity activity) {
        openStore(activity, "market://search?q=" + Config.PACK, STORE_WEB + "search?q=" + Config.PACK);
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static void openStore(Activity activity, String marketUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
