package com.dravovex.gunsounds.stungun;

import android.os.Bundle;
import android.view.WindowManager;

import com.dravovex.gunsounds.alarmcarkey.InterstitialAdActivity;

/**
 * Base of the stun gun screens: the interstitial handling of InterstitialAdActivity in a full
 * screen window.
 */
public class FullScreenActivity extends InterstitialAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
