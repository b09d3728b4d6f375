/*
 * Simulates a car remote key. Pressing a key button loops a sound, turns the key red and,
 * depending on three toggles, vibrates, shakes the key layout or lights the camera torch;
 * releasing undoes all of it. onTouch drives setSound/stopSound, vibrateKey, the shake runnable on
 * shakeHandler, and ledOn/ledOff, which use the Camera held between surfaceCreated and
 * surfaceDestroyed. Releases are counted in shared preferences so that an interstitial from
 * InterstitialAdActivity appears on every thirteenth one.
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
import com.google.android.gms.ads.AdListener;

import java.io.IOException;

public class CarKey4Activity extends InterstitialAdActivity implements View.OnTouchListener, SurfaceHolder.Callback {
    public static final String EXTRA_CAR_KEY_POSITION = "car_key_position";

    /**
     * Delay in milliseconds between shake steps, so at 80 the key changes side about twelve times
     * a second.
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
     * Side the last shake step moved the key to; the runnable flips it and resetSimulater sets it
     * back to CENTER.
     */
    SimulaterPosition simulaterPosition;

    MediaPlayer mediaPlayer;
    Handler shakeHandler;
    AppPrefrences prefs;
    SurfaceHolder mHolder;


    /**
     * True only between a press that lit the torch and the release that turns it off;
     * surfaceDestroyed also reads and clears it.
     */
    private boolean torch;
    /**
     * Opened in surfaceCreated and released in surfaceDestroyed, so ledOn and ledOff need the
     * surface to exist.
     */
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_key4);

        getSupportActionBar().hide();

        prefs = PrefsSingleton.getInstances(this);
        simulaterPosition = SimulaterPosition.CENTER;

        shakeHandler = new Handler();
        vibrater = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        rlMain = findViewById(R.id.rlMain);
        tbVibrator = findViewById(R.id.tbVibrator);
        tbShake = findViewById(R.id.tbShake);
        // onTouch only runs the torch branch when shake is off, so switching shake on hides the
        // light toggle.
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


        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        loadAdd();
    }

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
                llSimulater.setBackgroundResource(R.drawable.ic_4_red_simulater);
                if (tbVibrator.isChecked()) {
                    vibrateKey(true);
                }
                if (tbShake.isChecked()) {
                    shakeHandler.post(simulaterPositionRunnable);
                } else {
                    // toggle flash
                    if (tbLight.isChecked()) {
                        // A release always clears torch, so a press with the light toggle on
                        // normally lights the torch and sets the flag.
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
                llSimulater.setBackgroundResource(R.drawable.ic_4_green_simulater);
                stopSound();
                vibrateKey(false);

                if (torch) {
                    ledOff();
                    torch = !torch;
                }

                // The repeating shake is removed before the reset so that a pending step cannot
                // move the key afterwards.
                shakeHandler.removeCallbacks(simulaterPositionRunnable);
                resetSimulater();

                // Example: after twelve releases the saved count is 12; the thirteenth release
                // reads 12, asks for the ad, sets -1 and saves 0. The count resets even when no ad
                // is loaded.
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
     * Each run swaps a 20-pixel margin between the left and right of rlMain and posts itself again
     * after SHAKE_INTERVAL. Only removeCallbacks on release stops it.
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


    /**
     * The pattern means no delay, 15 s on and no pause, repeated from index 0, so the motor runs
     * until cancel.
     */
    public void vibrateKey(boolean isStart) {
        long[] pattern = {0, 15000, 0};
        if (isStart)
            vibrater.vibrate(pattern, 0);
        else
            vibrater.cancel();
    }

    /**
     * Stopping first makes a new press replace any sound that is playing. Looping players never
     * complete; stopSound releases them.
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
     * Releases the player only while it plays; a finished non-looping player was already released
     * by its completion listener.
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
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // Another app holds the camera, so the keys work without the torch.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Any exception from stopping or releasing the camera is swallowed.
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



    public void ledOn() {
        // After 40 ms on the main thread, attaches the preview surface, sets torch flash mode,
        // then starts the preview.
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
     * After 40 ms, as ledOn waits, turns the flash off and stops the preview; the camera stays open
     * for the next press.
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
     * Restores the 20-pixel left margin that the first shake step also sets, and marks the key
     * CENTER.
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
        // After a shown ad closes, back is pressed again. The base close handler starts a fresh
        // load first, so that second call normally finds no loaded ad and falls through to super.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CarKey4Activity.this.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }


}
