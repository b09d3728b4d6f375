/*
 * Gun picker that shows the guns in a list and in a preview image cycled by arrow buttons, then
 * opens GunsActivity for the chosen gun. animationIds and soundIds are parallel arrays, so index i
 * in each must belong to the same gun; both the list position and gunPosition index them. The
 * chosen ids travel to GunsActivity as extras under KEY_ANIMATION and KEY_SOUND. A banner ad is
 * shown once it loads, and back may show an interstitial first.
 */
package com.dravovex.gunsounds.guns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.alarmcarkey.InterstitialAdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GunsMainMenuActivity extends InterstitialAdActivity implements View.OnClickListener{

    /**
     * Keys that GunsActivity reads its sound and animation ids from.
     */
    public static final String KEY_SOUND = "sound";
    public static final String KEY_ANIMATION = "animation";

    public int []animationIds = {R.drawable.aa_12_animation,R.drawable.aughbar_animation,
            R.drawable.barrett_animation,R.drawable.fal_animation,R.drawable.famas_animation,
            R.drawable.m14_animation,R.drawable.mini_animation,
            R.drawable.mp5k_animation,R.drawable.shotgun_animation,R.drawable.tar21_animation,R.drawable.wa2000_animation};

    public int []soundIds = {R.raw.aa_12_single,R.raw.aughbarsingle,
            R.raw.barrett50,R.raw.fn_fal,R.raw.famas,
            R.raw.m14_signle_fire,R.raw.miniuzisinglefire,R.raw.mp5ksinglefire,R.raw.shotgun,R.raw.tar_21,R.raw.wa2000_singlefire};

    GunMenuAdapter menuAdapter;
    ListView lvMenu;
    ImageView ivGun;
    AdView mAdView;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guns_main_menu);
        getSupportActionBar().hide();
        mAdView = findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ivGun = findViewById(R.id.ivGun);
        findViewById(R.id.ivLeftArrow).setOnClickListener(this);
        findViewById(R.id.ivRightArrow).setOnClickListener(this);
        findViewById(R.id.ivGun).setOnClickListener(this);

        lvMenu = findViewById(R.id.lvMenu);
        // The adapter gets animationIds, and onItemClick uses the row position as the array index,
        // so rows are expected in animationIds order.
        menuAdapter = new GunMenuAdapter(this, animationIds);
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(onItemClick);
    }

    /**
     * Set once from animationIds.length (11 entries) during construction, so it does not follow
     * later changes to the array.
     */
    int maxGun = animationIds.length;
    int gunPosition = 0;
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // With 11 guns, a right press at 10 sets -1 and then increments to 0.
            case R.id.ivRightArrow:
                // wrap around to the first gun
                if(gunPosition + 1 >= maxGun){
                    gunPosition = -1;
                }
                gunPosition++;
                ivGun.setImageResource(animationIds[gunPosition]);
                break;
            // A left press at 0 sets 11 and then decrements to 10, the last gun.
            case R.id.ivLeftArrow:
                // wrap around to the last gun
                if(gunPosition - 1 < 0){
                    gunPosition = maxGun;
                }
                gunPosition--;
                ivGun.setImageResource(animationIds[gunPosition]);
                break;
            case R.id.ivGun:
                Intent intent = new Intent(GunsMainMenuActivity.this,GunsActivity.class);
                // The sound comes from the same index as the animation, so the extras match the
                // gun in the preview.
                intent.putExtra(KEY_ANIMATION,animationIds[gunPosition]);
                intent.putExtra(KEY_SOUND,soundIds[gunPosition]);
                startActivity(intent);
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(GunsMainMenuActivity.this,GunsActivity.class);
            intent.putExtra(KEY_ANIMATION,animationIds[position]);
            intent.putExtra(KEY_SOUND,soundIds[position]);
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed() {
        // If an ad is shown, back runs again through this method once the ad closes; otherwise the
        // screen closes at once.
        if(!(showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onBackPressed();
            }
        }))){
            super.onBackPressed();
        }
    }
}
