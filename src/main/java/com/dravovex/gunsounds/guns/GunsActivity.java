/*
 * Firing screen for one gun. Holding a finger on the gun fires repeatedly, and each shot plays the
 * gun's sound, restarts its frame animation, kicks the image down briefly and uses one of 16
 * rounds shown in llBullets. The gun's sound and animation resource ids arrive as intent extras,
 * falling back to the first gun's. Three handlers keep the timing apart: handler returns the gun
 * from its recoil, bulletClickHandler repeats shots while the finger is down, and bulletHandler
 * runs the reload once the magazine is empty. Each sound replaces the previous MediaPlayer.
 */
package com.dravovex.gunsounds.guns;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.alarmcarkey.InterstitialAdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GunsActivity extends InterstitialAdActivity {

    /**
     * Auto-fire interval: with a full magazine held down, shots land at 0, 200, and so on up to
     * 3000 ms, so the 16th fires 3000 ms after the touch.
     */
    public static final long DELAY_BETWEEN_BULLETS = 200;
    public static final long GUN_MOVE_STAY_DELAY = 100;
    /**
     * After the last round, the reload sound plays DELAY_BEFORE_RELOAD (800 ms) later, and the
     * magazine refills this long after that. In the full-magazine example, that is 3800 ms and
     * 5300 ms from the touch.
     */
    public static final long BULLET_RESET_DELAY_AFTER_RELOAD = 1500;
    public static final long DELAY_BEFORE_RELOAD = 800;
    int bullets;
    ImageView ivGun;
    LinearLayout llBullets;
    Handler handler,bulletHandler,bulletClickHandler;
    float density;
    TranslateAnimation translateAnimation;
    int yLocation;
    MediaPlayer mediaPlayer;
    int mSoundId, mAnimationId;
    AdView mAdView;
    private InterstitialAd mInterstitial;

    public static final int BULLETS_IN_MAGZEENE = 16;

    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGun.getLayoutParams();
            layoutParams.topMargin = 0;
            ivGun.setLayoutParams(layoutParams);
        }
    };

    Runnable bulletRunnable = new Runnable() {
        @Override
        public void run() {
            bullets = BULLETS_IN_MAGZEENE;
            setBullets();
        }
    };
    /**
     * Fires once and then reposts itself, so firing repeats every DELAY_BETWEEN_BULLETS until the
     * callback is removed on finger up or in onPause.
     */
    Runnable bulletClickRunnable = new Runnable() {
        @Override
        public void run() {
            handleClick();
            bulletClickHandler.postDelayed(this, DELAY_BETWEEN_BULLETS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guns);
        getSupportActionBar().hide();
        mSoundId = getIntent().getIntExtra(GunsMainMenuActivity.KEY_SOUND,R.raw.aa_12_single);
        mAnimationId = getIntent().getIntExtra(GunsMainMenuActivity.KEY_ANIMATION,R.drawable.aa_12_animation);
        density = getResources().getDisplayMetrics().density;
        handler = new Handler();
        bulletHandler = new Handler();
        bulletClickHandler = new Handler();
        ivGun = findViewById(R.id.ivGun);
        ivGun.setImageResource(mAnimationId);
        llBullets = findViewById(R.id.llBullets);
        bullets = BULLETS_IN_MAGZEENE;
        setBullets();
        ivGun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true to consume ACTION_DOWN is what makes the view receive the
                // matching ACTION_UP that stops firing.
                if(event.getAction() == MotionEvent.ACTION_DOWN ) {
                    bulletClickHandler.post(bulletClickRunnable);
                    return true;
                }
                else  if(event.getAction() == MotionEvent.ACTION_UP ) {
                    bulletClickHandler.removeCallbacks(bulletClickRunnable);
                }
                return false;
            }
        });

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

    }

    public void startAnimation() {
        AnimationDrawable anim = (AnimationDrawable) ivGun.getDrawable();
        anim.start();
    }

    /**
     * Ends in the stopped state so that the next start in startAnimation is not ignored (start
     * does nothing on a running animation) and the frames replay from the first one.
     */
    public void stopAnimation() {
        AnimationDrawable anim = (AnimationDrawable) ivGun.getDrawable();
        anim.start();
        anim.stop();
    }



    /**
     * Gives the round icon to the first bullets ImageView children and the empty icon to the rest,
     * skipping non-image children. For example, bullets 3 over 16 image slots gives 3 full and 13
     * empty.
     */
    public void setBullets(){
        int tempSetBullets = 0;
        for(int i = 0; i < llBullets.getChildCount();i++){
            View v = llBullets.getChildAt(i);
            if(v instanceof ImageView){
                if(tempSetBullets < bullets){
                    ((ImageView) v).setImageResource(R.drawable.ic_gun_bullet);
                    tempSetBullets ++;
                }
                else
                    ((ImageView) v).setImageResource(R.drawable.ic_gun_bullet_bg);
            }
        }
    }

    public void handleClick(){
        // An empty magazine makes touches do nothing until bulletRunnable refills it, so presses
        // during the reload fire no shot and schedule no second reload.
        if(bullets -1 >= 0) {
            stopAnimation();
            startAnimation();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGun.getLayoutParams();
            // Converts 10 dp to pixels, for example 20 px at density 2.0; animRunnable sets the
            // margin back to 0 after GUN_MOVE_STAY_DELAY.
            layoutParams.topMargin = (int) (10 * density);
            ivGun.setLayoutParams(layoutParams);
            bullets--;
            playSound(mSoundId);
            handler.postDelayed(animRunnable, GUN_MOVE_STAY_DELAY);
            setBullets();
            // Only the shot that empties the magazine reaches zero here, so the reload is
            // scheduled once per magazine.
            if (bullets <= 0) {
                bulletHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playSound(R.raw.remington700reload);
                        bulletHandler.postDelayed(bulletRunnable, BULLET_RESET_DELAY_AFTER_RELOAD);
                    }
                }, DELAY_BEFORE_RELOAD);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-fire when the screen leaves the foreground, because an ACTION_UP may never
        // arrive.
        bulletClickHandler.removeCallbacks(bulletClickRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending reload and the last shot's player go with the screen.
        bulletHandler.removeCallbacksAndMessages(null);
        stopSound();
    }

    public void playSound(int soundId){
        // Releases the previous player first, so a new shot cuts off the last one's sound instead
        // of overlapping it.
        stopSound();
        mediaPlayer = MediaPlayer.create(this, soundId);
        mediaPlayer.start();
    }

    public void stopSound(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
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
