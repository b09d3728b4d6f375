/*
 * Lets the user page through five stun gun images with left and right arrows and, on tapping the
 * image, opens StunGunActivity with the chosen index. gunPosition is the only selection state: the
 * arrow handlers move it in a ring over ids, and every launch path passes it as
 * EXTRA_STUN_GUN_POSITION. Launching needs camera permission; without it a dialog offers to
 * request it, and onRequestPermissionsResult launches once it is granted. With permission, the
 * launch goes through showInterstitialAd, proceeding after the ad closes or at once when that call
 * returns false. Startup also records the screen size into Config and loads a banner ad.
 */
package com.dravovex.gunsounds.stungun;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.alarmcarkey.DangerousPermissions;
import com.dravovex.gunsounds.alarmcarkey.InterstitialAdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelectStunGunActivity extends InterstitialAdActivity implements View.OnClickListener {

    ImageView ivStunGun;
    /**
     * Drawables for each selectable gun; gunPosition indexes this array, so its order fixes the
     * position number sent to StunGunActivity.
     */
    int[] ids = {
            R.drawable.stungun_off_1,
            R.drawable.stungun_off_2,
            R.drawable.stungun_off_3,
            R.drawable.stungun_off_4,
            R.drawable.stungun_off_5
    };
    /**
     * Upper bound for the wrap-around arithmetic in onClick, taken from ids so adding a drawable
     * needs no other change.
     */
    int maxGun = ids.length;
    /**
     * Index into ids, kept within 0 to maxGun - 1 by the arrow handlers.
     */
    int gunPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface.createFromAsset(getAssets(), "flasher.ttf");
        setContentView(R.layout.activity_select_stun_gun);
        getSupportActionBar().hide();

        ivStunGun = findViewById(R.id.ivStunGun);
        findViewById(R.id.ivLeftArrow).setOnClickListener(this);
        findViewById(R.id.ivRightArrow).setOnClickListener(this);
        findViewById(R.id.ivStunGun).setOnClickListener(this);

        initScreenResolution();
        final AdView mAdView = findViewById(R.id.adView);
        // The banner is set VISIBLE only once an ad loads; until then its visibility is whatever
        // the layout gives it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private Shader getShader() {
        return new LinearGradient(
                0, 0,
                0, 20,
                new int[]{
                        Color.parseColor("#ed6100"),
                        Color.parseColor("#ffc400")
                },
                new float[]{
                        0, 1
                },
                Shader.TileMode.CLAMP
        );
    }

    /**
     * Stores the default display's size in pixels in the static Config fields. display.getSize is
     * tried first; if the runtime lacks that method, the NoSuchMethodError is caught and the older
     * getWidth and getHeight supply the values.
     */
    private void initScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError err) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        Config.screenWidth = size.x;
        Config.screenHeight = size.y;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeftArrow:
                // wrap around to the last gun
                if (gunPosition - 1 < 0)
                    gunPosition = maxGun;
                // Example: from 0 the check sets gunPosition to maxGun (5), and this decrement
                // lands on 4, the last drawable.
                gunPosition--;
                ivStunGun.setImageResource(ids[gunPosition]);
                break;
            case R.id.ivRightArrow:
                // wrap around to the first gun
                if (gunPosition + 1 >= maxGun)
                    gunPosition = -1;
                // Example: from 4 the check sets -1, and this increment lands on 0; otherwise it
                // just advances by one.
                gunPosition++;
                ivStunGun.setImageResource(ids[gunPosition]);
                break;
            case R.id.ivStunGun:
                if (DangerousPermissions.isCameraPermissionsGranted(this)) {
                    // With this listener the activity starts only after the ad is closed; when
                    // showInterstitialAd returns false, the block below starts it immediately with
                    // the same extra.
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(SelectStunGunActivity.this, StunGunActivity.class);
                            intent.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
                            startActivity(intent);
                        }
                    })) {
                        Intent intent = new Intent(this, StunGunActivity.class);
                        intent.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
                        startActivity(intent);
                    }
                } else {
                    // Without permission nothing launches here; OK requests it, and the outcome
                    // arrives in onRequestPermissionsResult.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You need to provide the camera permissions in order to enable the camera");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DangerousPermissions.requestCameraPermission(SelectStunGunActivity.this);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides from the current camera permission state rather than from requestCode or
        // grantResults, and launches with the gunPosition chosen before the request.
        if(DangerousPermissions.isCameraPermissionsGranted(this)){
            Intent intent = new Intent(this, StunGunActivity.class);
            intent.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
            startActivity(intent);
        }else {
            Toast.makeText(this, "Camera permissions not granted!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // When the ad closes, onBackPressed runs again, so leaving repeats the showInterstitialAd
        // check and reaches super.onBackPressed only once that call returns false.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SelectStunGunActivity.this.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }
}
