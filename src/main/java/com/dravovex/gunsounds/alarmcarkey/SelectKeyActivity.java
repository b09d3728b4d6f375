/*
 * Lets the user page through four car key images with arrow buttons and open the matching key
 * screen when the image is tapped. keyPosition is the shared state: the arrows move it within
 * 0..3, and both the image shown and the screen launched are chosen from it. Opening a key screen
 * needs camera permission. Without it, the tap requests permission, and onRequestPermissionsResult
 * continues the launch once it is granted. When permission is already held, an interstitial ad may
 * be shown first, and the key screen then starts only after the ad closes.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravovex.gunsounds.R;
import com.google.android.gms.ads.AdListener;

public class SelectKeyActivity extends InterstitialAdActivity implements View.OnClickListener{
    /**
     * The order matters: index i is the image for keyPosition i, and getKeyActivity maps the same
     * index to a screen.
     */
    int []ids = {R.drawable.ic_green_simulater,R.drawable.ic_2_green_simulater,R.drawable.ic_3_green_simulater,R.drawable.ic_4_green_simulater};
    ImageView ivCarKeys;
    /**
     * Fixed at construction from ids, so it is 4, and the right arrow stops at maxKey - 1.
     */
    int maxKey = ids.length;
    int keyPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"flasher.ttf");
        setContentView(R.layout.activity_select_key);
        getSupportActionBar().hide();

        ivCarKeys = findViewById(R.id.ivCarKeys);
        findViewById(R.id.ivLeftArrow).setOnClickListener(this);
        findViewById(R.id.ivRightArrow).setOnClickListener(this);
        findViewById(R.id.ivCarKeys).setOnClickListener(this);

        initScreenResolution();
        showBannerAd(findViewById(R.id.adView));
    }

    private Shader getShader(){
        return new LinearGradient(0f, 0f, 0f,  20f, new int[] {Color.parseColor("#ed6100"), Color.parseColor("#ffc400")}, new float[] {0, 1}, Shader.TileMode.CLAMP);
    }


    /**
     * Stores the display size in Config's static fields. display.getSize is tried first. Where
     * that method does not exist the call throws NoSuchMethodError, and the older getWidth and
     * getHeight are used instead.
     */
    private void initScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
            Config.screenWidth = size.x;
            Config.screenHeight = size.y;
        }catch(java.lang.NoSuchMethodError e){
            Config.screenWidth = display.getWidth(); // deprecated
            Config.screenHeight = display.getHeight(); // deprecated
        }
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ivLeftArrow:
                // The arrows clamp rather than wrap: at keyPosition 0 a left press computes -1 < 0
                // and does nothing, so the index never leaves the ids array.
                if(keyPosition -1 < 0){

                }else {
                    keyPosition--;
                    ivCarKeys.setImageResource(ids[keyPosition]);

                }
                break;
            case R.id.ivRightArrow:
                if(keyPosition + 1 >= maxKey){

                }else {
                    keyPosition++;
                    ivCarKeys.setImageResource(ids[keyPosition]);
                }
                break;
            case R.id.ivCarKeys:
                // With permission granted, a false result from showInterstitialAd means no ad was
                // shown, so the screen starts at once; otherwise it starts from onAdClosed. Either
                // way it is launched once.
                if(DangerousPermissions.isCameraPermissionsGranted(this)){
                    if(!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startKeyActivity();
                        }
                    })){
                        startKeyActivity();
                    }
                }else{
                    DangerousPermissions.requestCameraPermission(this);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request's code is handled here; any other code is ignored.
        if(requestCode == DangerousPermissions.CALLBACK_CAMERA_PERMISSION){
            if(DangerousPermissions.isCameraPermissionsGranted(this)){
                startKeyActivity();
            }
            else{
                Toast.makeText(this,"Camera permissions not granted!",Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startKeyActivity() {
        // The target class and the extra both come from keyPosition; for example, position 2 opens
        // CarKey3Activity with extra value 2.
        Intent intent = new Intent(SelectKeyActivity.this,getKeyActivity());
        intent.putExtra(MainActivity.EXTRA_CAR_KEY_POSITION,keyPosition);
        startActivity(intent);
    }

    private Class getKeyActivity() {
        switch (keyPosition){
            case 0:
                return MainActivity.class;
            case 1:
                return CarKey2Activity.class;
            case 2:
                return CarKey3Activity.class;
            case 3:
                return CarKey4Activity.class;
        }
        // Reached only if keyPosition is outside 0..3, which the arrows prevent, so MainActivity
        // is the fallback.
        return MainActivity.class;
    }

    @Override
    public void onBackPressed() {
        // If an ad is shown, back runs again through this method after the ad closes; if none is
        // shown, the activity goes back at once.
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
