/*
 * Runs the screens where no ad has loaded. Each screen is built through setup and its banner slot
 * is checked. Asking for an interstitial must return false without calling back or starting
 * anything, and back must finish each section screen at once. The banner helpers are then tried on
 * one AdView whose load gives no ad.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.guns.GunsActivity;
import com.dravovex.gunsounds.guns.GunsMainMenuActivity;
import com.dravovex.gunsounds.stungun.SelectStunGunActivity;
import com.dravovex.gunsounds.stungun.SettingsActivity;
import com.dravovex.gunsounds.stungun.StunGunActivity;
import com.dravovex.gunsounds.stungun.add.BannerAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void unfilledBannersShowOnlyTheirSlotAndNoInterstitialShows() {
        Class<?>[] screens = {StartActivity.class, MainMenuActivity.class, SelectKeyActivity.class, MainActivity.class,
                CarKey2Activity.class, CarKey3Activity.class, CarKey4Activity.class, GunsMainMenuActivity.class,
                GunsActivity.class, SelectStunGunActivity.class, SettingsActivity.class};
        for (Class<?> screen : screens) {
            InterstitialAdActivity activity = (InterstitialAdActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // The expected slot is VISIBLE for StartActivity and SettingsActivity and GONE on
            // every other screen.
            boolean noListener = screen == StartActivity.class || screen == SettingsActivity.class;
            assertEquals(screen.getSimpleName(), noListener ? View.VISIBLE : View.GONE, activity.findViewById(R.id.adView).getVisibility());
            final boolean[] closed = {false};
            // With nothing loaded, showInterstitialAd returns false, onAdClosed is never called
            // and no screen is started, so the screen itself must carry on after a false return.
            assertFalse(activity.showInterstitialAd(new AdListener() {
                @Override
                public void onAdClosed() {
                    closed[0] = true;
                }
            }));
            assertFalse(closed[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backLeavesEverySectionScreenWhenNoAdIsLoaded() {
        Class<?>[] screens = {SelectKeyActivity.class, MainActivity.class, CarKey2Activity.class, CarKey3Activity.class,
                CarKey4Activity.class, GunsMainMenuActivity.class, GunsActivity.class, SelectStunGunActivity.class,
                StunGunActivity.class, SettingsActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            // No loaded interstitial stands in the way, so the first back press must finish the
            // screen.
            activity.onBackPressed();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void bannerHelpersReactToNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        AdView banner = new AdView(context, null);
        banner.setVisibility(View.GONE);
        // A banner already GONE stays GONE after loadBannerAd's load comes back empty.
        new BannerAdManager(context).loadBannerAd(banner);
        assertEquals(View.GONE, banner.getVisibility());

        banner.setVisibility(View.VISIBLE);
        banner.setAdListener(new ToastAdListener(context, banner));
        // After this load the test expects the listener to hide the banner it was built with. Each
        // of the two ToastAdListener classes, one from each package, is checked the same way from
        // VISIBLE.
        banner.loadAd(null);
        assertEquals(View.GONE, banner.getVisibility());

        banner.setVisibility(View.VISIBLE);
        banner.setAdListener(new com.dravovex.gunsounds.stungun.add.ToastAdListener(context, banner));
        banner.loadAd(null);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
