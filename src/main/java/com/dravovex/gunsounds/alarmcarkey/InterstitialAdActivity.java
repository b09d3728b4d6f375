/*
 * Base activity that manages one reusable interstitial ad and loads banners. onCreate builds the
 * interstitial and starts its first load. showInterstitialAd shows it only if loaded and keeps the
 * caller's listener. When the ad closes, the next load starts before the close is forwarded to
 * that listener.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    AdListener adListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_interstitial_ads));
        // A single listener is installed once; per-call behavior comes from the adListener field,
        // which is swapped by each showInterstitialAd call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    protected boolean showInterstitialAd(AdListener adListener) {
        // The listener is stored even when nothing is shown, so callers that get false must act
        // themselves, as the back and start handlers do.
        this.adListener = adListener;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    protected void showBannerAd(final AdView adView) {
        // The banner is made visible only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A844974A8B32DA021033F14E35D6ACD6")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
