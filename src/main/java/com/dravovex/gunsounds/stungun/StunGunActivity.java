/*
 * Runs a full-screen stun gun screen. Pressing the gun image swaps in an "on" drawable and sends
 * synthetic touch events at computed points to two DrawView instances. Two Handlers then loop
 * spark frames and a blinking background until the finger lifts, and with flash alert on, each
 * spark frame toggles the camera torch. The camera opens when the preview surface is created and
 * is released when it is destroyed. isFlashOn records whether the preview is running and is read
 * and set by startPreview, stopPreview, ledOn and ledOff. Settings are reread in onResume, so
 * changes made in SettingsActivity apply on return.
 */
package com.dravovex.gunsounds.stungun;

import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;

import java.io.IOException;

public class StunGunActivity extends FullScreenActivity implements SurfaceHolder.Callback {
    public static final String TAG = "StunGunActivity";
    /**
     * Intent extra whose value indexes the five-entry ids and idsOn arrays, so it must be 0 to 4;
     * a missing extra gives 0.
     */
    public static final String EXTRA_STUN_GUN_POSITION = "stun_gun_position";
    /**
     * Milliseconds between spark frames, passed to postDelayed.
     */
    public static final int SPARK_DELAY = 25;
    /**
     * True after startPreview or ledOn has started the preview, false after stopPreview or ledOff;
     * ledOn and ledOff use it to skip redundant work.
     */
    private boolean isFlashOn;
    DrawView electricView;
    DrawView electricViewRight;
    SurfaceView preview;
    SurfaceHolder mHolder;
    ImageView ivStunGun;
    private Camera mCamera;
    boolean flashAlert;
    boolean vibrate;
    boolean camera;
    boolean sound;
    AppPrefrences prefrences;

    int[] ids = {R.drawable.stungun_off_1, R.drawable.stungun_off_2
            , R.drawable.stungun_off_3, R.drawable.stungun_off_4, R.drawable.stungun_off_5};
    int[] idsOn = {R.drawable.stungun_on_1, R.drawable.stungun_on_2
            , R.drawable.stungun_on_3, R.drawable.stungun_on_4, R.drawable.stungun_on_5};
    int[] idsSpark = {R.drawable.spark_1, R.drawable.spark_2, R.drawable.spark_3, R.drawable.spark_4, R.drawable.spark_5
            , R.drawable.spark_6, R.drawable.spark_7};
    /**
     * Runs 1..sparkSize, and the shown frame is sparkPosition - 1.
     */
    int sparkPosition;
    int sparkSize = idsSpark.length;
    int stunGunPosition;
    /**
     * Filled in by the runnable posted in onCreate; until then, or for a position with no branch,
     * they stay 0.
     */
    int touchX;
    int touchXRight;
    int touchY;
    int touchYRight;
    ImageView ivSpark;
    Handler sparkHandler;

    Handler blinkHandler;
    boolean blink;
    ImageView ivBlink;
    Runnable sparkRunable = new Runnable() {
        public void run() {
            // With 7 frames the counter goes 1..7, then resets to 0 and increments to 1, so frames
            // 0..6 loop in order.
            if (sparkPosition >= sparkSize) {
                sparkPosition = 0;
            }
            sparkPosition++;
            ivSpark.setImageResource(idsSpark[sparkPosition - 1]);

            // Toggle the torch on every spark frame while flash alert is enabled
            if (flashAlert) {
                if (isFlashOn) {
                    ledOff();
                } else {
                    ledOn();
                }
            }
            // Reposts itself until ACTION_UP or ACTION_CANCEL removes it, so with flash alert on
            // the torch flips every 25 ms.
            sparkHandler.postDelayed(this, SPARK_DELAY);
        }
    };
    Runnable blinkRunable = new Runnable() {
        public void run() {
            blink = !blink;
            ivBlink.setImageResource(blink ? R.drawable.bg : R.drawable.bg_off);
            // Reposts every 2 ms, alternating bg and bg_off until removed on release.
            blinkHandler.postDelayed(this, 2);
        }
    };

    private static int sparkWidth(Resources res) {
        // 80 dp in pixels, e.g. 160 px at density 2.0; the cast truncates.
        return (int) (80 * res.getDisplayMetrics().density);
    }

    private static int sparkHeight(Resources res) {
        // 8 dp in pixels, e.g. 16 px at density 2.0.
        return (int) (8 * res.getDisplayMetrics().density);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stun_gun);
        getSupportActionBar().hide();
        prefrences = AppPrefrences.getInstance(this);
        blinkHandler = new Handler();
        ivBlink = findViewById(R.id.ivBlink);
        electricView = findViewById(R.id.electricView);
        electricViewRight = findViewById(R.id.electricViewRight);
        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        // Registers this activity so surfaceCreated and surfaceDestroyed open and release the
        // camera with the surface.
        mHolder.addCallback(this);
        sparkHandler = new Handler();


        stunGunPosition = getIntent().getIntExtra(EXTRA_STUN_GUN_POSITION, 0);
        ivSpark = findViewById(R.id.ivSpark);
        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If showInterstitialAd returns false, settings open at once; otherwise they open
                // from onAdClosed.
                if (!showInterstitialAd(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startActivity(new Intent(StunGunActivity.this, SettingsActivity.class));
                    }
                })) {
                    startActivity(new Intent(StunGunActivity.this, SettingsActivity.class));
                }

            }
        });
        final int[] location = new int[2];
        final int[] drawerLocation = new int[2];
        // Deferred with post so the views have screen positions when getLocationOnScreen is read.
        ivSpark.post(new Runnable() {
            @Override
            public void run() {
                ivSpark.getLocationOnScreen(location);
                electricView.getLocationOnScreen(drawerLocation);
                // For position 0 at density 2.0, touchX = x + 80 + pxFromDp(8) and touchXRight = x
                // + 240 - pxFromDp(8). Both X values stay screen coordinates, while Y is made
                // relative to electricView's top edge; each branch only tunes the dp offsets.
                if (stunGunPosition == 0) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 + (int) Utils.pxFromDp(StunGunActivity.this, 8);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5f) - (int) Utils.pxFromDp(StunGunActivity.this, 8);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) + (int) Utils.pxFromDp(StunGunActivity.this, 5);
                    touchYRight = touchY;
                } else if (stunGunPosition == 1) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5f) + (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                } else if (stunGunPosition == 2) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 20);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5f) + (int) Utils.pxFromDp(StunGunActivity.this, 20);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources());
                    touchYRight = touchY;
                } else if (stunGunPosition == 3) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 14);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5f) + (int) Utils.pxFromDp(StunGunActivity.this, 14);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                } else if (stunGunPosition == 4) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5f) + (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                }
            }
        });
        ivStunGun = findViewById(R.id.ivStunGun);
        // The idle image for the chosen gun; idsOn holds the pressed image at the same index.
        ivStunGun.setImageResource(ids[stunGunPosition]);

        ivStunGun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Both DrawViews get events at the precomputed points, not at the finger's
                    // location.
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_DOWN));
                    electricViewRight.touchListener.onTouch(v, getMotionEventRight(MotionEvent.ACTION_DOWN));
                    ivStunGun.setImageResource(idsOn[stunGunPosition]);
                    // Stops the running preview so the first spark tick sees isFlashOn false and
                    // calls ledOn, which sets torch mode.
                    if (flashAlert && isFlashOn) {
                        stopPreview();
                    }
                    sparkHandler.post(sparkRunable);
                    // The spark image is shown only for positions 1, 3 and 4.
                    if (stunGunPosition != 0 && stunGunPosition != 2) {
                        ivSpark.setVisibility(View.VISIBLE);
                    }
                    blinkHandler.post(blinkRunable);
                    ivBlink.setVisibility(View.VISIBLE);
                    // Returning true for ACTION_DOWN keeps this listener receiving the later UP or
                    // CANCEL.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Each DrawView gets a synthetic ACTION_UP built from touchX/touchY, then the
                    // real event.
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_UP));
                    electricView.touchListener.onTouch(v, event);
                    electricViewRight.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_UP));
                    electricViewRight.touchListener.onTouch(v, event);
                    ivStunGun.setImageResource(ids[stunGunPosition]);
                    sparkHandler.removeCallbacks(sparkRunable);
                    ivSpark.setVisibility(View.GONE);
                    // Turns off the torch, then restarts a plain preview, which sets isFlashOn
                    // true again as it was before the press.
                    if (flashAlert) {
                        if (isFlashOn) {
                            ledOff();
                        }
                        try {
                            startPreview();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    blinkHandler.removeCallbacks(blinkRunable);
                    // With the camera setting on, the blink view is hidden; otherwise it stays
                    // visible showing the static bg drawable.
                    ivBlink.setVisibility(camera ? View.GONE : View.VISIBLE);
                    if (!camera) {
                        ivBlink.setImageResource(R.drawable.bg);
                    }
                }
                return false;
            }
        });
    }

    private MotionEvent getMotionEvent(int action) {
        // downTime, eventTime and metaState are all 0; only the action and position matter here.
        return MotionEvent.obtain(0, 0, action, touchX, touchY, 0);
    }

    private MotionEvent getMotionEventRight(int action) {
        return MotionEvent.obtain(0, 0, action, touchXRight, touchYRight, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume; vibrate and sound are handed to electricView only.
        flashAlert = isFlashAlert();
        vibrate = isVibrate();
        camera = isCamera();
        sound = isSound();
        ivBlink.setVisibility((camera ? View.GONE : View.VISIBLE));
        electricView.updateSettings(vibrate, sound);
        if (!camera) {
            ivBlink.setImageResource(R.drawable.bg);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceCreated");
        // Opens only if no camera is held. An exception is logged and leaves mCamera null, so
        // later calls return early.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                // Rotates the preview 90 degrees.
                mCamera.setDisplayOrientation(90);
                startPreview();
            } catch (final Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }

    }


    private void startPreview() throws IOException {
        // No camera when another app holds it or the surface released it.
        if (mCamera == null) return;
        mCamera.setPreviewDisplay(mHolder);
        mCamera.startPreview();
        // Set as soon as the preview runs, even though torch mode is set only by ledOn.
        isFlashOn = true;
    }

    private void stopPreview() {
        // Called only when isFlashOn is true, which startPreview and ledOn set only with a
        // non-null camera.
        mCamera.stopPreview();
        isFlashOn = false;
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceDestroyed");
        // Torch goes off before the camera is released.
        if (isFlashOn) {
            ledOff();
        }
        try {
            if (mCamera == null) return;
            try {
                mCamera.stopPreview();
                mCamera.release();
                // Cleared so the next surfaceCreated opens the camera again.
                mCamera = null;
            } catch (Exception ignored) {
                try {
                    // If stopping or releasing throws, mCamera stays set and the thread waits 3
                    // seconds.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception ignored) {


        }
    }

    public void ledOn() {
        // No-op while the preview runs or without a camera; torch mode is applied before
        // startPreview.
        if (isFlashOn || mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            isFlashOn = true;
        } catch (final IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    public void ledOff() {
        // If any step throws, the stack trace is printed and isFlashOn stays true.
        if (!isFlashOn) return;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.stopPreview();
            isFlashOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private boolean isFlashAlert() {
        // Each setting falls back to its AppPrefrences.Defaults value when unset.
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

    @Override
    public void onBackPressed() {
        // Closing the ad re-enters this method, and back navigation happens once
        // showInterstitialAd returns false.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                StunGunActivity.this.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }
}
