/*
 * Start menu. It wires the start, more-apps and share buttons, loads a banner and hides the share
 * button. Start shows a loaded interstitial and opens MainActivity when it closes; with no loaded
 * ad, it opens MainActivity at once.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;

public class MainMenuActivity extends InterstitialAdActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_menu_activity);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        loadAdd();

        // The share button keeps its click handler but is hidden, so that path is unreachable
        // while it stays GONE.
        findViewById(R.id.btnShare).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMoreApps:
                SocailUtils.moreApps(this);
                break;
            case R.id.btnShare:
                SocailUtils.share(this);
                break;
            case R.id.btnStart:
                // showInterstitialAd returns false when no ad is loaded, and then the else path
                // starts MainActivity directly so the user is never left waiting.
                if (!showInterstitialAd(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startActivity(new Intent(MainMenuActivity.this, MainActivity.class));
                    }
                })) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
        }
    }

    public void loadAdd() {
        showBannerAd(findViewById(R.id.adView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
