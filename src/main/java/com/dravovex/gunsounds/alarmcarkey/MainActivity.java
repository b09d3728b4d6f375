/*
 * Main car-key screen. A press on one of five key buttons loops that button's sound, turns the key
 * red and applies vibration, shaking or the camera torch according to the toggles; release stops
 * everything. onTouch coordinates the sound player, vibrator, shake runnable on shakeHandler, and
 * the Camera opened and released by the surface callbacks. A release counter in shared preferences
 * triggers an interstitial every thirteenth release.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Context;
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

import java.io.IOException;

public class MainActivity extends InterstitialAdActivity implements View.OnTouchListener, SurfaceHolder.Callback {
    public static final String EXTRA_CAR_KEY_POSITION = "car_key_position";

    /**
     * Milliseconds between shake steps.
     */
    public static int SHAKE_INTERVAL = 80;
    public static int Blink_INTERVAL = 80;

    enum SimulaterPosition {
        LEFT,
        CENTER,
        RIGHT
    }

    ToggleButton tbVibrator;
    ToggleButton tbShake;
    ToggleButton tbLight;
    Vibrator vibrater;
    LinearLayout llSimulater;
    RelativeLayout rlMain;
    SurfaceView preview;

    /**
     * Which way the last shake step moved the key; CENTER after onCreate and after every release.
     */
    SimulaterPosition simulaterPosition;

    MediaPlayer mediaPlayer;
    Handler shakeHandler;
    AppPrefrences prefs;
    SurfaceHolder mHolder;


    /**
     * Set on a press that lights the torch and cleared by the release that turns it off.
     */
    private boolean torch;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        prefs = PrefsSingleton.getInstances(this);
        simulaterPosition = SimulaterPosition.CENTER;

        shakeHandler = new Handler();
        vibrater = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        rlMain = findViewById(R.id.rlMain);
        tbVibrator = findViewById(R.id.tbVibrator);
        tbShake = findViewById(R.id.tbShake);
        // The torch only lights when shake is off, so turning shake on hides the light toggle.
        tbShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbLight.setVisibility(isChecked == true ? View.GONE : View.VISIBLE);
            }
        });
        tbLight = findViewById(R.id.tbLight);
        llSimulater = findViewById(R.id.llSimulater);

        findViewById(R.id.btnLock).setOnTouchListener(this);
        findViewById(R.id.btnUnlock).setOnTouchListener(this);
        findViewById(R.id.btnSound).setOnTouchListener(this);
        findViewById(R.id.btnBrokenCar).setOnTouchListener(this);
        // All five key buttons send their press and release here.
        findViewById(R.id.btn2X).setOnTouchListener(this);


        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        loadAdd();
    }

    /**
     * ACTION_DOWN starts the button's sound and effects, and ACTION_UP undoes them and counts the
     * release for ads. Returning false lets the button's own touch handling run too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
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
                llSimulater.setBackgroundResource(R.drawable.ic_red_simulater);
                if (tbVibrator.isChecked()) {
                    vibrateKey(true);
                }
                if (tbShake.isChecked()) {
                    shakeHandler.post(simulaterPositionRunnable);
                } else {
                    // toggle flash
                    if (tbLight.isChecked()) {
                        // Because release always clears torch, this path turns the light on at
                        // each press with the light toggle on.
                        if (!torch) {
                            ledOn();
                        }

                        torch = !torch;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                rlMain.clearAnimation();
                llSimulater.setBackgroundResource(R.drawable.ic_green_simulater);
                stopSound();
                vibrateKey(false);

                if (torch) {
                    ledOff();
                    torch = !torch;
                }

                // The pending shake step is removed before the reset so it cannot move the key
                // again.
                shakeHandler.removeCallbacks(simulaterPositionRunnable);
                resetSimulater();

                // Counts 0 to 12; at 12 the ad is requested and the stored count goes back to 0
                // (-1 plus one). Example: the thirteenth release reads 12 and saves 0.
                int soundCount = prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, AppPrefrences.Defaults.DEFAULT_SOUND_COUNT);
                if (soundCount >= 12) {
                    soundCount = -1;
                    showInterstitialAd(null);
                }
                soundCount++;
                prefs.saveIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, soundCount);
                break;
        }
        return false;
    }

    /**
     * Alternates rlMain between a 20-pixel left margin (state RIGHT) and a 20-pixel right margin
     * (state LEFT), reposting every SHAKE_INTERVAL ms until release removes it.
     */
    Runnable simulaterPositionRunnable = new Runnable() { // shakes the key left and right
        @Override
        public void run() {
            if (simulaterPosition == SimulaterPosition.RIGHT) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                layoutParams.setMargins(0, 0, 20, 0);
                rlMain.setLayoutParams(layoutParams);
                simulaterPosition = SimulaterPosition.LEFT;
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                layoutParams.setMargins(20, 0, 0, 0);
                rlMain.setLayoutParams(layoutParams);
                simulaterPosition = SimulaterPosition.RIGHT;
            }
            shakeHandler.postDelayed(simulaterPositionRunnable, SHAKE_INTERVAL);
        }
    };


    public void vibrateKey(boolean isStart) {
        // Repeat index 0 replays the 15-second pulse with no gaps, so vibration lasts until
        // cancel.
        long[] pattern = {0, 15000, 0};
        if (isStart)
            vibrater.vibrate(pattern, 0);
        else
            vibrater.cancel();
    }

    /**
     * Any current sound is stopped first, so only one player exists at a time.
     */
    public void setSound(int resourceId, boolean isLoop) {
        stopSound();
        mediaPlayer = MediaPlayer.create(this, resourceId);
        if (isLoop) {
            mediaPlayer.setLooping(isLoop);
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mediaPlayer = null;
            }
        });
        mediaPlayer.start();
    }

    /**
     * Looping players are always playing, so a held sound is always released here on release.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera whose flash ledOn and ledOff drive.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // Another app holds the camera, so the keys work without the torch.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A torch still lit by a held press goes out with the camera, which is stopped and
        // released, ignoring exceptions; the posted ledOff then finds no camera.
        if (torch) {
            ledOff();
        }
        torch = false;

        try {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }



    /**
     * After 40 ms, sets the preview surface, switches flash to torch and starts the preview.
     */
    public void ledOn() {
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
                Camera.Parameters par = mCamera.getParameters();
                par.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(par);
                mCamera.startPreview();
            }
        }, 40);
    }

    /**
     * After 40 ms, as ledOn waits, switches the flash off and stops the preview without releasing
     * the camera.
     */
    public void ledOff() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No camera: it was never opened, or released with the surface.
                if (mCamera == null)
                    return;
                Camera.Parameters par = mCamera.getParameters();
                par.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(par);
                mCamera.stopPreview();
            }
        }, 40);
    }


    /**
     * Same margin as the first shake step; CENTER makes the next shake begin with that step.
     */
    public void resetSimulater() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
        layoutParams.setMargins(20, 0, 0, 0);
        rlMain.setLayoutParams(layoutParams);
        simulaterPosition = SimulaterPosition.CENTER;
    }

    public void loadAdd() {
        showBannerAd(findViewById(R.id.adView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
