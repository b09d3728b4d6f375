/*
 * Drives the four car key screens under Robolectric. start builds a screen and plays the surface
 * callback that opens its camera. Device then presses, releases or cancels buttons and idles the
 * main looper so that the posted torch and shake steps run. The screen's private mediaPlayer and
 * mCamera fields are read by reflection. The sound count in AppPrefrences is checked through
 * PrefsSingleton, which is reset before each test.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.dravovex.gunsounds.Device;
import com.dravovex.gunsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CarKeyScreensTest {

    /**
     * Indexed in step with GREEN and RED: screen i shows GREEN[i] at rest and RED[i] while a
     * button is held.
     */
    static final Class<?>[] SCREENS = {MainActivity.class, CarKey2Activity.class, CarKey3Activity.class, CarKey4Activity.class};
    static final int[] GREEN = {R.drawable.ic_green_simulater, R.drawable.ic_2_green_simulater,
            R.drawable.ic_3_green_simulater, R.drawable.ic_4_green_simulater};
    static final int[] RED = {R.drawable.ic_red_simulater, R.drawable.ic_2_red_simulater,
            R.drawable.ic_3_red_simulater, R.drawable.ic_4_red_simulater};
    /**
     * BUTTONS[b] plays SOUNDS[b]. The last pair, btn2X, appears only on the first two screens.
     */
    static final int[] BUTTONS = {R.id.btnLock, R.id.btnUnlock, R.id.btnSound, R.id.btnBrokenCar, R.id.btn2X};
    static final int[] SOUNDS = {R.raw.lock, R.raw.unlock, R.raw.horn, R.raw.alarm_car_broke, R.raw.circle_2x};
    /** ledOn and ledOff post their camera step this long after the touch. */
    static final int TORCH_DELAY = 40;

    @Before
    public void setUp() {
        // The singleton caches its AppPrefrences. Clearing it makes this test's first getInstances
        // build one on this test's application instead of reusing an earlier test's object.
        PrefsSingleton.appPrefs = null;
        // Gives every data source a 500 ms media info so the shadow player can prepare and play
        // any raw sound.
        Device.knowEverySound();
    }

    @Test
    public void holdingAKeyButtonLoopsItsSoundWithVibrationAndTorch() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            // Vibration and light go on before any press, so each press should vibrate and, after
            // the delay, light the torch.
            toggle(key, R.id.tbVibrator);
            toggle(key, R.id.tbLight);
            // The 2X button is on the first two screens only.
            int buttons = screen < 2 ? BUTTONS.length : BUTTONS.length - 1;
            assertEquals(screen < 2, key.findViewById(R.id.btn2X) != null);
            for (int b = 0; b < buttons; b++) {
                View button = key.findViewById(BUTTONS[b]);
                Device.press(button);
                // A press leaves a looping player on the button's sound in this field, and a
                // release sets the field back to null.
                MediaPlayer sound = ReflectionHelpers.getField(key, "mediaPlayer");
                assertEquals(SOUNDS[b], shadowOf(sound).getSourceResId());
                assertTrue(sound.isPlaying());
                assertTrue(sound.isLooping());
                assertEquals(RED[screen], keyImage(key));
                assertTrue(vibrator(key).isVibrating());
                // The torch step is posted, so the flash mode changes only once the looper has run
                // TORCH_DELAY ms.
                Device.idle(TORCH_DELAY);
                assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(key).getParameters().getFlashMode());
                assertTrue(shadowOf(camera(key)).isPreviewing());

                Device.release(button);
                assertNull(ReflectionHelpers.getField(key, "mediaPlayer"));
                assertEquals(GREEN[screen], keyImage(key));
                assertFalse(vibrator(key).isVibrating());
                Device.idle(TORCH_DELAY);
                assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(key).getParameters().getFlashMode());
                assertFalse(shadowOf(camera(key)).isPreviewing());
            }
            // Kept in a local before surfaceDestroyed so the check reads the camera that was open,
            // not what the field holds afterwards.
            Camera camera = camera(key);
            ((SurfaceHolder.Callback) key).surfaceDestroyed(holder(key));
            assertTrue(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void aCancelledPressStopsEverythingAsAReleaseDoes() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            AppPrefrences prefs = PrefsSingleton.getInstances(key);
            // Taken before the press: the cancel below must add one, just as a release does.
            int count = prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, 0);
            toggle(key, R.id.tbVibrator);
            View lock = holdLockWithTheLight(key);
            Device.cancel(lock);
            assertNull(ReflectionHelpers.getField(key, "mediaPlayer"));
            assertEquals(GREEN[screen], keyImage(key));
            assertFalse(vibrator(key).isVibrating());
            Device.idle(TORCH_DELAY);
            assertFalse(shadowOf(camera(key)).isPreviewing());
            assertEquals(count + 1, prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, -1));

            // With shake on, the key is cancelled one interval in, after the first swing. The next
            // two intervals must both find the rest margins 20/0, so the cancel stopped the swing.
            toggle(key, R.id.tbShake);
            Device.press(lock);
            Device.idle(MainActivity.SHAKE_INTERVAL);
            Device.cancel(lock);
            for (int step = 0; step < 2; step++) {
                Device.idle(MainActivity.SHAKE_INTERVAL);
                assertEquals(20, margins(key).leftMargin);
                assertEquals(0, margins(key).rightMargin);
            }
        }
    }

    @Test
    @Config(shadows = Device.BusyCamera.class)
    public void aCameraHeldByAnotherAppLeavesTheKeysWorkingWithoutTheTorch() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            View lock = holdLockWithTheLight(key);
            assertEquals(RED[screen], keyImage(key));
            Device.release(lock);
            Device.idle(TORCH_DELAY);
            assertEquals(GREEN[screen], keyImage(key));
        }
    }

    @Test
    @Config(shadows = Device.StrictCamera.class)
    public void leavingWhileTheTorchIsLitReleasesTheCameraAndTheTorchLightsAgainOnReturn() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            View lock = holdLockWithTheLight(key);
            Camera camera = camera(key);
            ((SurfaceHolder.Callback) key).surfaceDestroyed(holder(key));
            Device.idle(TORCH_DELAY);
            assertTrue(shadowOf(camera).isReleased());

            ((SurfaceHolder.Callback) key).surfaceCreated(holder(key));
            Device.press(lock);
            Device.idle(TORCH_DELAY);
            assertTrue("the new camera lights the torch", shadowOf(camera(key)).isPreviewing());
        }
    }

    @Test
    public void shakeMovesTheKeyFromSideToSideAndHidesTheLightToggle() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            // Light goes on first, then shake: shake hides the light toggle and keeps the torch
            // off even though light was on.
            toggle(key, R.id.tbLight);
            toggle(key, R.id.tbShake);
            assertEquals(View.GONE, key.findViewById(R.id.tbLight).getVisibility());

            View lock = key.findViewById(R.id.btnLock);
            // Rest is leftMargin 20. The press moves nothing at once, and then every
            // SHAKE_INTERVAL the margins swap, from 20/0 to 0/20 and back to 20/0.
            assertEquals(20, margins(key).leftMargin);
            Device.press(lock);
            assertEquals(20, margins(key).leftMargin);
            Device.idle(MainActivity.SHAKE_INTERVAL);
            assertEquals(0, margins(key).leftMargin);
            assertEquals(20, margins(key).rightMargin);
            Device.idle(MainActivity.SHAKE_INTERVAL);
            assertEquals(20, margins(key).leftMargin);
            assertEquals(0, margins(key).rightMargin);
            assertFalse("shake on leaves the torch off", shadowOf(camera(key)).isPreviewing());

            Device.release(lock);
            // Ten intervals after the release the key is still at rest, so the swing ended with
            // the release.
            Device.idle(10 * MainActivity.SHAKE_INTERVAL);
            assertEquals(20, margins(key).leftMargin);
            assertEquals(0, margins(key).rightMargin);

            toggle(key, R.id.tbShake);
            assertEquals(View.VISIBLE, key.findViewById(R.id.tbLight).getVisibility());
        }
    }

    @Test
    public void everyThirteenthReleaseAsksForAnAdAndStartsTheCountAgain() {
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Activity key = start(screen);
            AppPrefrences prefs = PrefsSingleton.getInstances(key);
            // Starting from 11, the first release makes 12. The next would make 13, and instead it
            // asks for an ad and resets the count to 0. With no ad loaded, the screen must stay
            // open.
            prefs.saveIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, 11);
            View horn = key.findViewById(R.id.btnSound);
            Device.press(horn);
            Device.release(horn);
            assertEquals(12, prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, -1));
            Device.press(horn);
            Device.release(horn);
            assertEquals(0, prefs.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, -1));
            assertFalse(key.isFinishing());
        }
    }

    private static Activity start(int screen) {
        // Built through setup, so the screen has reached resume before the surface callback.
        Activity key = Robolectric.buildActivity(SCREENS[screen].asSubclass(Activity.class)).setup().get();
        // The device creates the preview surface, which opens the camera.
        ((SurfaceHolder.Callback) key).surfaceCreated(holder(key));
        assertEquals(GREEN[screen], keyImage(key));
        return key;
    }

    /** Holds the lock button with the light toggle on until ledOn has lit the torch. */
    private static View holdLockWithTheLight(Activity key) {
        toggle(key, R.id.tbLight);
        View lock = key.findViewById(R.id.btnLock);
        Device.press(lock);
        Device.idle(TORCH_DELAY);
        return lock;
    }

    private static SurfaceHolder holder(Activity key) {
        return ((SurfaceView) key.findViewById(R.id.surfaceView)).getHolder();
    }

    private static void toggle(Activity key, int id) {
        ToggleButton toggle = key.findViewById(id);
        toggle.performClick();
    }

    private static int keyImage(Activity key) {
        // Identifies the key image by the resource that the llSimulater background drawable was
        // created from.
        return shadowOf(key.findViewById(R.id.llSimulater).getBackground()).getCreatedFromResId();
    }

    private static LinearLayout.LayoutParams margins(Activity key) {
        // The shake shows in rlMain's LinearLayout margins: 20 left and 0 right at rest.
        return (LinearLayout.LayoutParams) key.findViewById(R.id.rlMain).getLayoutParams();
    }

    private static Camera camera(Activity key) {
        // Reads the screen's private mCamera field, which a new surface replaces.
        return ReflectionHelpers.getField(key, "mCamera");
    }

    private static ShadowVibrator vibrator(Activity key) {
        // The shadow of the system vibrator reports whether a vibration is running.
        return shadowOf((Vibrator) key.getSystemService(Context.VIBRATOR_SERVICE));
    }
}
