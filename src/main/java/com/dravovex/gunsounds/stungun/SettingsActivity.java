/*
 * Shows four on/off settings (flash, vibration, camera, sound), each stored as a boolean in
 * AppPrefrences and mirrored by a SwitchCompat and an enabled/disabled status label. The four
 * setters are the one write path: each saves its key and relabels, and both the switch change
 * listener and the row click listener end in them. onCreate reads each stored value, pushes it
 * into its switch and label, and only then attaches the listeners. Back navigation is gated on
 * showInterstitialAd and re-enters onBackPressed after the ad closes.
 */
package com.dravovex.gunsounds.stungun;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends FullScreenActivity {

    SwitchCompat scFlashAlert;
    SwitchCompat scVibrate;
    SwitchCompat scCameraAlert;
    SwitchCompat scSound;

    TextView tvFlashStatus;
    TextView tvVibrateStatus;
    TextView tvCameraStatus;
    TextView tvSoundStatus;
    AppPrefrences prefrences;

    /**
     * Routes a switch toggle to the matching setter by view id; because it is attached after
     * onCreate's initial setChecked calls, it reacts only to later changes.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.scFlashAlert:
                    setFlashAlert(isChecked);
                    break;
                case R.id.scVibrate:
                    setVibrate(isChecked);
                    break;
                case R.id.scCameraAlert:
                    setCamera(isChecked);
                    break;
                case R.id.scSound:
                    setSound(isChecked);
                    break;
            }
        }
    };

    /**
     * Lets a tap anywhere on a setting's row flip it. The new value is the negation of the stored
     * preference rather than of the switch, which works because the setters keep the two equal.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlFlashAlert:
                    // isChecked is declared in this first case and reused by the later ones, since
                    // all cases share one switch-block scope.
                    boolean isChecked = !isFlashAlert();
                    // If this changes the switch, the attached onCheckedChangeListener already
                    // calls setFlashAlert; the next line calls it again, saving the same value
                    // twice.
                    scFlashAlert.setChecked(isChecked);
                    setFlashAlert(isChecked);
                    break;
                case R.id.rlVibrate:
                    isChecked = !isVibrate();
                    scVibrate.setChecked(isChecked);
                    setVibrate(isChecked);
                    break;
                case R.id.rlCamera:
                    isChecked = !isCamera();
                    scCameraAlert.setChecked(isChecked);
                    setCamera(isChecked);
                    break;
                case R.id.rlSound:
                    isChecked = !isSound();
                    scSound.setChecked(isChecked);
                    setSound(isChecked);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().hide();
        // Must be assigned before the getter and setter calls below, which all read or write
        // through it.
        prefrences = AppPrefrences.getInstance(this);
        scFlashAlert = findViewById(R.id.scFlashAlert);
        tvFlashStatus = findViewById(R.id.tvFlashStatus);
        scVibrate = findViewById(R.id.scVibrate);
        tvVibrateStatus = findViewById(R.id.tvVibrateStatus);
        scCameraAlert = findViewById(R.id.scCameraAlert);
        tvCameraStatus = findViewById(R.id.tvCameraStatus);
        scSound = findViewById(R.id.scSound);
        tvSoundStatus = findViewById(R.id.tvSoundStatus);

        // Syncing each switch with its stored value before the listeners are attached keeps these
        // setChecked calls from reaching onCheckedChangeListener; the setter is called directly to
        // fill in the status label, rewriting the same stored value.
        boolean isChecked = isFlashAlert();
        scFlashAlert.setChecked(isChecked);
        setFlashAlert(isChecked);

        isChecked = isVibrate();
        scVibrate.setChecked(isChecked);
        setVibrate(isChecked);

        isChecked = isCamera();
        scCameraAlert.setChecked(isChecked);
        setCamera(isChecked);

        isChecked = isSound();
        scSound.setChecked(isChecked);
        setSound(isChecked);

        scFlashAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scVibrate.setOnCheckedChangeListener(onCheckedChangeListener);
        scCameraAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scSound.setOnCheckedChangeListener(onCheckedChangeListener);

        findViewById(R.id.rlFlashAlert).setOnClickListener(onClickListener);
        findViewById(R.id.rlVibrate).setOnClickListener(onClickListener);
        findViewById(R.id.rlCamera).setOnClickListener(onClickListener);
        findViewById(R.id.rlSound).setOnClickListener(onClickListener);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reads KEY_FLASH with Defaults.DEFAULT_FLASH passed as the fallback; the other three getters
     * follow the same pattern with their own key and default.
     */
    private boolean isFlashAlert() {
        return prefrences.getBoolean(AppPrefrences.KEY_FLASH, AppPrefrences.Defaults.DEFAULT_FLASH);
    }

    private boolean isVibrate() {
        return prefrences.getBoolean(AppPrefrences.KEY_VIBRATION, AppPrefrences.Defaults.DEFAULT_VIBRATION);
    }

    private boolean isCamera() {
        return prefrences.getBoolean(AppPrefrences.KEY_CAMERA, AppPrefrences.Defaults.DEFAULT_CAMERA);
    }

    private boolean isSound() {
        return prefrences.getBoolean(AppPrefrences.KEY_SOUND, AppPrefrences.Defaults.DEFAULT_SOUND);
    }

    /**
     * Saves first, then sets the label to the enabled or disabled string; the three setters below
     * do the same for their own key and label.
     */
    private void setFlashAlert(boolean isChecked) {
        prefrences.saveBoolean(AppPrefrences.KEY_FLASH, isChecked);
        tvFlashStatus.setText(getString(isChecked ? R.string.enabled : R.string.disabled));
    }

    private void setVibrate(boolean isChecked) {
        prefrences.saveBoolean(AppPrefrences.KEY_VIBRATION, isChecked);
        tvVibrateStatus.setText(getString(isChecked ? R.string.enabled : R.string.disabled));
    }

    private void setCamera(boolean isChecked) {
        prefrences.saveBoolean(AppPrefrences.KEY_CAMERA, isChecked);
        tvCameraStatus.setText(getString(isChecked ? R.string.enabled : R.string.disabled));
    }

    private void setSound(boolean isChecked) {
        prefrences.saveBoolean(AppPrefrences.KEY_SOUND, isChecked);
        tvSoundStatus.setText(getString(isChecked ? R.string.enabled : R.string.disabled));
    }

    @Override
    public void onBackPressed() {
        // When the ad closes, onBackPressed runs again, so leaving repeats the check and calls
        // super.onBackPressed only when showInterstitialAd returns false.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SettingsActivity.this.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }
}
