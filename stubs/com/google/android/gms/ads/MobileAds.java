/*
 * Stand-in for the ad service's start-up call (the real ads SDK is not served): nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
