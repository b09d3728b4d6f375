/*
 * Simulates a three-button style car key: holding Lock, Unlock, Horn or Broken Car loops its sound
 * and shows the red simulator image. Depending on the toggles, holding a button can also vibrate,
 * shake the layout, or turn on the camera torch. Releasing the button stops all of these, shows
 * the green image and advances a persisted press counter that triggers an interstitial every
 * thirteenth release. The camera is opened and released with the preview surface, and the back
 * button tries an interstitial before closing.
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

public class CarKey3Activity extends InterstitialAdActivity implements View.OnTouchListener, SurfaceHolder.Callback {

    /**
     * Delay in ms between shake steps. A left-right cycle is two steps, so 160 ms.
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
     * Set by a press that requested ledOn and cleared by the release that calls ledOff, which
     * keeps the on and off calls paired.
     */
    private boolean torch;
    Handler shakeHandler;
    /**
     * Last shake side written by simulaterPositionRunnable; resetSimulater sets it back to CENTER.
     */
    SimulaterPosition simulaterPosition;

    AppPrefrences prefs;

    enum SimulaterPosition {
        LEFT, CENTER, RIGHT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_key3);
        // The counter read and written on every release lives in this settings file.
        prefs = PrefsSingleton.getInstances(this);
        getSupportActionBar().hide();
        simulaterPosition = SimulaterPosition.CENTER;
        shakeHandler = new Handler();
        vibrater = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        rlMain = findViewById(R.id.rlMain);
        tbVibrator = findViewById(R.id.tbVibrator);
        tbShake = findViewById(R.id.tbShake);
        // A press with shake checked never reaches the light branch, so the light toggle is hidden
        // while shake is on.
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
        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        // The surface callbacks open and release mCamera, so ledOn and ledOff work only while this
        // surface exists.
        mHolder.addCallback(this);
        loadAdd();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN starts the sound and effects, and ACTION_UP tears them all down and counts
        // the press.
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

                llSimulater.setBackgroundResource(R.drawable.ic_3_red_simulater);

                if (tbVibrator.isChecked())
                    vibrateKey(true);
                // Shake wins over light. The runnable keeps reposting itself until removeCallbacks
                // on release.
                if (tbShake.isChecked()) {
                    shakeHandler.post(simulaterPositionRunnable);

                } else if (tbLight.isChecked()) {
                    // torch flips on every light press. It becomes true after ledOn, so the
                    // matching release turns the torch off.
                    if (!torch) {
                        ledOn();
                    }
                    torch = !torch;
                }
                break;
            case (MotionEvent.ACTION_CANCEL):
            case (MotionEvent.ACTION_UP):
                rlMain.clearAnimation();
                llSimulater.setBackgroundResource(R.drawable.ic_3_green_simulater);
                stopSound();
                vibrateKey(false);
                if (torch) {
                    ledOff();
                    torch = !torch;
                }
                // The loop is stopped before the reset so no queued step can move rlMain
                // afterwards.
                shakeHandler.removeCallbacks(simulaterPositionRunnable);
                resetSimulater();

                // With a stored 12, the ad shows and -1 + 1 = 0 is saved; otherwise the stored
                // value grows by one. The count is shared through the settings file with the other
                // car key screens.
                int soundCount = prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, AppPrefrences.Defaults.DEFAULT_SOUND_COUNT);
                if (soundCount >= 12) {
                    showInterstitialAd(null);
                    soundCount = -1;
                }
                prefs.saveIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, soundCount + 1);

                break;
        }
        // false means the event is not consumed, so the button's own touch processing still runs.
        return false;
    }

    /**
     * Each run swaps rlMain between a right margin of 20 (labelled LEFT) and a left margin of 20
     * (labelled RIGHT), then reschedules itself after SHAKE_INTERVAL ms.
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
     * Any current player is stopped first. A looping sound plays until the release calls
     * stopSound, and a one-shot sound frees itself in onCompletion.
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

        // Nulling the field after release keeps later calls from touching a released player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The camera is tied to the surface lifetime and released in surfaceDestroyed.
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
        // The posted ledOff may run after the immediate release below; it then finds no camera.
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
     * Runs 40 ms later on a Handler for the calling thread's looper. It sets this screen's holder
     * as the preview display, switches the flash to torch mode and starts the preview, and torch
     * mode is applied with the preview running.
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
     * The 40 ms delay matches ledOn's, so after a fast tap the off step still runs after the on
     * step.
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
     * Uses the same margins as the shake step labelled RIGHT but marks CENTER, so the next shake
     * step repeats that left-margin position.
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
        // A shown ad reruns onBackPressed when closed. super.onBackPressed runs only when
        // showInterstitialAd returns false.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CarKey3Activity.this.onBackPressed();
            }
        }))
            super.onBackPressed();
    }
}
