/*
 * Simulates a car key fob: pressing one of its buttons loops a sound and turns the simulator image
 * red, and releasing it stops everything and restores the green image. While a button is held, it
 * can also vibrate, shake the layout, or light the camera torch, depending on three toggle
 * buttons. The preview surface's lifecycle opens and releases the camera that the torch methods
 * use. Each release adds one to a persisted press counter, and every thirteenth release shows an
 * interstitial ad. The back button also tries an interstitial before leaving.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class CarKey2Activity extends InterstitialAdActivity implements View.OnTouchListener, SurfaceHolder.Callback {

    /**
     * Milliseconds between shake steps, so one full left-and-right swing takes two steps, or 160
     * ms.
     */
    public static int SHAKE_INTERVAL = 80;
    public static int Blink_INTERVAL = 80;

    public static final String EXTRA_CAR_KEY_POSITION = "car_key_position";

    SurfaceHolder mHolder;
    MediaPlayer mediaPlayer;
    Vibrator vibrater;
    ToggleButton tbShake, tbLight, tbVibrator;
    RelativeLayout rlMain;
    LinearLayout llSimulater;
    private Camera mCamera;
    SurfaceView preview;
    /**
     * True from a press that asked for ledOn until the release that calls ledOff, so a release
     * only switches off a light that a press switched on.
     */
    private boolean torch;
    Handler shakeHandler;
    /**
     * The side the shake runnable last moved rlMain to; CENTER after onCreate and after each
     * resetSimulater.
     */
    SimulaterPosition simulaterPosition;

    AppPrefrences prefs;

    enum SimulaterPosition {
        LEFT, CENTER, RIGHT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_key2);

        getSupportActionBar().hide();
        prefs = PrefsSingleton.getInstances(this);
        simulaterPosition = SimulaterPosition.CENTER;
        shakeHandler = new Handler();
        vibrater = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        rlMain = findViewById(R.id.rlMain);
        tbVibrator = findViewById(R.id.tbVibrator);
        tbShake = findViewById(R.id.tbShake);
        // Shake takes priority over light in onTouch's else-if, so hiding the light toggle while
        // shake is on keeps the screen consistent with what a press will do.
        tbShake.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbLight.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        tbLight = findViewById(R.id.tbLight);

        llSimulater = findViewById(R.id.llSimulater);

        findViewById(R.id.btnLock).setOnTouchListener(this);
        findViewById(R.id.btnUnlock).setOnTouchListener(this);
        findViewById(R.id.btnSound).setOnTouchListener(this);
        findViewById(R.id.btnBrokenCar).setOnTouchListener(this);
        findViewById(R.id.btn2X).setOnTouchListener(this);

        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        // surfaceCreated opens the camera and surfaceDestroyed releases it, so the torch methods
        // only have a camera while this surface exists.
        mHolder.addCallback(this);
        loadAdd();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The press and release paths mirror each other: every effect that ACTION_DOWN starts is
        // stopped on ACTION_UP.
        switch (motionEvent.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                switch (view.getId()) {
                    case R.id.btnLock:
                        setSound(R.raw.lock, true);
                        break;
                    case R.id.btnUnlock:
                        setSound(R.raw.unlock, true);
                        break;
                    case R.id.btnSound:
                        setSound(R.raw.horn, true);
                        break;
                    case R.id.btnBrokenCar:
                        setSound(R.raw.alarm_car_broke, true);
                        break;
                    case R.id.btn2X:
                        setSound(R.raw.circle_2x, true);
                        break;

                }

                llSimulater.setBackgroundResource(R.drawable.ic_2_red_simulater);

                if (tbVibrator.isChecked())
                    vibrateKey(true);
                // Only one of shake or light runs per press. The posted runnable reposts itself
                // until the release removes it.
                if (tbShake.isChecked()) {
                    shakeHandler.post(simulaterPositionRunnable);

                } else if (tbLight.isChecked()) {
                    // For example, with torch false the press calls ledOn and flips torch to true,
                    // and the release then sees true, calls ledOff and flips it back.
                    if (!torch) {
                        ledOn();
                    }
                    torch = !torch;
                }
                break;
            case (MotionEvent.ACTION_CANCEL):
            case (MotionEvent.ACTION_UP):
                rlMain.clearAnimation();
                llSimulater.setBackgroundResource(R.drawable.ic_2_green_simulater);
                stopSound();
                vibrateKey(false);
                if (torch) {
                    ledOff();
                    torch = !torch;
                }
                // Callbacks are removed before resetSimulater, so a pending shake step cannot move
                // the layout again after the reset.
                shakeHandler.removeCallbacks(simulaterPositionRunnable);
                resetSimulater();

                // Starting from 0, releases store 1 to 12. The release that reads 12 shows the ad
                // and stores -1 + 1 = 0, so an ad follows every thirteenth release. The count
                // lives in the shared settings file, so it carries across activities and launches.
                int soundCount = prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, AppPrefrences.Defaults.DEFAULT_SOUND_COUNT);
                if (soundCount >= 12) {
                    showInterstitialAd(null);
                    soundCount = -1;
                }
                prefs.saveIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, soundCount + 1);

                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    /**
     * Alternates rlMain between a 20 px left margin and a 20 px right margin every SHAKE_INTERVAL
     * ms. From CENTER or LEFT it goes to the left-margin state, which is recorded as RIGHT.
     */
    Runnable simulaterPositionRunnable = new Runnable() {
        @Override
        public void run() {

            if (simulaterPosition == SimulaterPosition.RIGHT) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                params.setMargins(0, 0, 20, 0);
                rlMain.setLayoutParams(params);
                simulaterPosition = SimulaterPosition.LEFT;
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                params.setMargins(20, 0, 0, 0);
                rlMain.setLayoutParams(params);
                simulaterPosition = SimulaterPosition.RIGHT;
            }

            shakeHandler.postDelayed(this, SHAKE_INTERVAL);
        }
    };

    public void vibrateKey(boolean vibrate) {
        // 0 : start without a delay
        // 15000 : vibrate for 15000 milliseconds
        // 0 : no pause before repeating
        long[] pattern = {0, 15000, 0};
        if (vibrate) {
            // repeat the pattern from index 0 until cancelled
            vibrater.vibrate(pattern, 0);
        } else {
            // stop vibration
            vibrater.cancel();
        }
    }

    /**
     * stopSound runs first so rapid presses do not stack players. With isRepeat the sound loops
     * until the release calls stopSound, and without it the completion listener frees the player.
     */
    public void setSound(int id, boolean isRepeat) {
        stopSound();
        // Create a new MediaPlayer to play this sound

        mediaPlayer = MediaPlayer.create(this, id);

        if (isRepeat)
            mediaPlayer.setLooping(isRepeat);
        // Release the player once playback completes
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mediaPlayer = null;

            }
        });

        mediaPlayer.start(); // no need to call prepare();

    }

    public void stopSound() {

        // The field is cleared after release, so a later call never touches a released player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opened here rather than in onCreate, so the camera is held only while the preview
        // surface is alive.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // Another app holds the camera, so the keys work without the torch.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // ledOff is posted with a delay, while the release below runs at once and puts the torch
        // out, so the posted step finds no camera.
        if (torch)
            ledOff();
        torch = false;
        try {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * The torch is applied 40 ms later on a Handler bound to the calling thread's looper, which is
     * the main thread when called from onTouch. The preview display is set from mHolder before
     * startPreview, and the torch flash mode is applied with the preview running.
     */
    public void ledOn() {

        int delayMillis = 40;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No camera: it was never opened, or released with the surface.
                if (mCamera == null)
                    return;
                try {
                    mCamera.setPreviewDisplay(mHolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            }
        }, delayMillis);
    }

    /**
     * Posted 40 ms later, as ledOn is, so a quick tap still lets a pending ledOn run first and then
     * be turned off. Stopping the preview follows turning off the flash.
     */
    public void ledOff() {
        int delayMillis = 40;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No camera: it was never opened, or released with the surface.
                if (mCamera == null)
                    return;
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mCamera.stopPreview();

            }
        }, delayMillis);
    }

    /**
     * This sets the same 20 px left margin as the shake step but marks the position CENTER, so the
     * next shake step again takes the left-margin branch.
     */
    public void resetSimulater() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
        params.setMargins(20, 0, 0, 0);
        rlMain.setLayoutParams(params);
        simulaterPosition = SimulaterPosition.CENTER;
    }

    public void loadAdd() {
        AdView mAdView = findViewById(R.id.adView);
        showBannerAd(mAdView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, closing it calls onBackPressed again. The activity leaves
        // through super only when showInterstitialAd returns false.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CarKey2Activity.this.onBackPressed();
            }
        }))
            super.onBackPressed();
    }
}
