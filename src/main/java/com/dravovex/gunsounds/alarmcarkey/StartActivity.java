/*
 * Home hub that initializes the mobile ads SDK, shows a banner, and routes taps to the app's three
 * sections or hands package names to SocailUtils. Sections are started for a result under
 * REQ_APP_ACTIVITY. When one of them finishes with RESULT_OK, the hub finishes too, so a section
 * can close the path back through here. Back is intercepted by a rating dialog, and the activity
 * only leaves when the user picks Exit.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.guns.GunsMainMenuActivity;
import com.dravovex.gunsounds.stungun.SelectStunGunActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class StartActivity extends InterstitialAdActivity implements View.OnClickListener{

    /**
     * Request code shared by all three section launches; onActivityResult only reacts to this
     * code.
     */
    public static final int REQ_APP_ACTIVITY = 1;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized here, before this screen's banner loads, using the app id from resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();
        findViewById(R.id.iv_gun).setOnClickListener(this);
        findViewById(R.id.iv_car_key).setOnClickListener(this);
        findViewById(R.id.iv_stun_gun).setOnClickListener(this);
        TextView tvPakCommandoSuits = findViewById(R.id.tvPakCommandoSuits);
        TextView tvTalkingImran = findViewById(R.id.tvTalkingImran);
        TextView tvAlarmClock = findViewById(R.id.tvAlarmClock);
        TextView tvStunGun = findViewById(R.id.tvStunGun);
        TextView tvPixelEffects = findViewById(R.id.tvPixelEffects);
        TextView tvCarAccidentPrank = findViewById(R.id.tvCarAccidentPrank);
        findViewById(R.id.cvPakCommandoSuits).setOnClickListener(this);
        findViewById(R.id.cvTalkingImran).setOnClickListener(this);
        findViewById(R.id.cvAlarmClock).setOnClickListener(this);
        findViewById(R.id.cvStunGun).setOnClickListener(this);
        findViewById(R.id.cvPixelEffects).setOnClickListener(this);
        findViewById(R.id.cvCarAccidentPrank).setOnClickListener(this);
        // Selecting each label lets it scroll when its layout uses marquee ellipsizing; unselected
        // marquee text does not move.
        tvPakCommandoSuits.setSelected(true);
        tvTalkingImran.setSelected(true);
        tvAlarmClock.setSelected(true);
        tvStunGun.setSelected(true);
        tvPixelEffects.setSelected(true);
        tvCarAccidentPrank.setSelected(true);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Scans the services reported by ActivityManager, using Integer.MAX_VALUE as the cap so no
     * entry is cut off. Returns true on the first service whose class name equals the given
     * class's full name, or false if none match.
     */
    private boolean isFloatServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_gun:
                // Started for a result rather than plainly, so that a RESULT_OK from the section
                // reaches onActivityResult and closes this hub.
                startActivityForResult(new Intent(StartActivity.this,GunsMainMenuActivity.class),REQ_APP_ACTIVITY);
                break;
            case R.id.iv_car_key:
                startActivityForResult(new Intent(StartActivity.this,SelectKeyActivity.class),REQ_APP_ACTIVITY);
                break;
            case R.id.iv_stun_gun:
                startActivityForResult(new Intent(StartActivity.this,SelectStunGunActivity.class),REQ_APP_ACTIVITY);
                break;
            case R.id.btnMoreApps:
                // If an interstitial is shown, SocailUtils.moreApps runs from onAdClosed; if not,
                // it runs right away, so it runs once either way.
                if(!(showInterstitialAd(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        SocailUtils.moreApps(StartActivity.this);
                    }
                }))){
                    SocailUtils.moreApps(this);
                }
                break;
            case R.id.cvPakCommandoSuits:
                // Each card passes its own fixed package name to SocailUtils.openApp.
                SocailUtils.openApp(this,"com.dravovex.pak.commando.suits");
                break;
            case R.id.cvTalkingImran:
                SocailUtils.openApp(this,"com.dravovex.talking.imran");
                break;
            case R.id.cvAlarmClock:
                SocailUtils.openApp(this,"com.dravovex.alarmclock");
                break;
            case R.id.cvStunGun:
                SocailUtils.openApp(this,"bluetooth.com.stungun");
                break;
            case R.id.cvPixelEffects:
                SocailUtils.openApp(this,"com.dravovex.pixeleffect");
                break;
            case R.id.cvCarAccidentPrank:
                SocailUtils.openApp(this,"com.dravovex.car.accident.prank");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_APP_ACTIVITY){
            // Any other result code, including the cancel result a section returns when left with
            // back, keeps the hub open.
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Rate Us With 5 Stars");
        builder.setMessage("If you enjoy our app you can support our work by rating on the market.\nIt won't take more than a minute\nThanks");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Calls the superclass back handling directly, because calling this override's
                // onBackPressed would just reopen the dialog.
                StartActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Rate", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes this app's own package name, so the Rate button targets this app.
                SocailUtils.openApp(StartActivity.this,getPackageName());
            }
        });
        builder.create().show();
    }
}
