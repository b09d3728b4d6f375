/*
 * Exercises the stun-gun screen under Robolectric: the gun, spark and blink images, the two
 * electric arc views, sound, vibration, camera torch and preview, and the settings applied on
 * resume. open builds StunGunActivity for a position and creates its preview surface. Tests then
 * press, release or cancel the gun through Device, advance the main looper in SPARK_DELAY steps
 * and inspect the result through shadows and reflection. OFF, ON and SPARKS hold the drawable ids
 * expected per position and per spark frame. setUp clears the preference singleton so each test
 * builds it anew.
 */
package com.dravovex.gunsounds.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dravovex.gunsounds.Device;
import com.dravovex.gunsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StunGunActivityTest {

    static final int[] OFF = {R.drawable.stungun_off_1, R.drawable.stungun_off_2, R.drawable.stungun_off_3,
            R.drawable.stungun_off_4, R.drawable.stungun_off_5};
    static final int[] ON = {R.drawable.stungun_on_1, R.drawable.stungun_on_2, R.drawable.stungun_on_3,
            R.drawable.stungun_on_4, R.drawable.stungun_on_5};
    static final int[] SPARKS = {R.drawable.spark_1, R.drawable.spark_2, R.drawable.spark_3, R.drawable.spark_4,
            R.drawable.spark_5, R.drawable.spark_6, R.drawable.spark_7};

    @Before
    public void setUp() {
        AppPrefrences.mPrefs = null;
    }

    @Test
    public void everyGunTurnsOnWhileHeldAndShowsTheSparkBetweenItsTips() {
        for (int position = 0; position < OFF.length; position++) {
            StunGunActivity gun = open(position).get();
            // Each position starts with its own off image, swaps to the matching on image while
            // held and swaps back on release.
            assertEquals(OFF[position], image(gun.ivStunGun));
            Device.press(gun.ivStunGun);
            assertEquals(ON[position], image(gun.ivStunGun));
            // While held, the spark shows only for positions 1, 3 and 4; positions 0 and 2 keep it
            // hidden.
            assertEquals(position != 0 && position != 2, gun.ivSpark.getVisibility() == View.VISIBLE);
            Device.release(gun.ivStunGun);
            assertEquals(OFF[position], image(gun.ivStunGun));
            assertEquals(View.GONE, gun.ivSpark.getVisibility());
        }
    }

    @Test
    public void holdingTheGunDrawsArcsSparksBlinksZapsAndFlashes() {
        StunGunActivity gun = open(1).get();
        // The left and right arcs must aim at different points, so each assertArcs call below
        // checks its own target.
        assertNotEquals(gun.touchX, gun.touchXRight);
        Device.press(gun.ivStunGun);

        assertArcs(gun.electricView, new Point(gun.touchX, gun.touchY));
        assertArcs(gun.electricViewRight, new Point(gun.touchXRight, gun.touchYRight));
        // A loop value of -1 asks SoundPool to repeat the fallout sound until it is stopped.
        assertEquals(-1, shadowOf(gun.electricView.soundPool).getResourcePlaybacks(R.raw.fallout).get(0).loop);
        assertTrue(vibrator(gun).isVibrating());
        assertEquals(View.VISIBLE, gun.ivBlink.getVisibility());
        int blink = image(gun.ivBlink);
        // After only 2 ms the blink view must already show a different image.
        Device.idle(2);
        assertNotEquals(blink, image(gun.ivBlink));

        // The spark frames cycle every SPARK_DELAY ms, and the torch goes on and off with them.
        for (int frame = 0; frame <= SPARKS.length; frame++) {
            // Eight passes over seven frames prove the wrap: frame 7 expects SPARKS[0] because 7 %
            // 7 = 0, and being odd it expects flash mode off.
            assertEquals(SPARKS[frame % SPARKS.length], image(gun.ivSpark));
            assertEquals(frame % 2 == 0 ? "torch" : "off", camera(gun).getParameters().getFlashMode());
            Device.idle(StunGunActivity.SPARK_DELAY);
        }

        Device.release(gun.ivStunGun);
        // touching is private to DrawView, so it is read by reflection; both arcs must stop on
        // release.
        assertFalse(ReflectionHelpers.<Boolean>getField(gun.electricView, "touching"));
        assertFalse(ReflectionHelpers.<Boolean>getField(gun.electricViewRight, "touching"));
        assertFalse(vibrator(gun).isVibrating());
        assertEquals("off", camera(gun).getParameters().getFlashMode());
        assertTrue("the camera background runs again", shadowOf(camera(gun)).isPreviewing());
        assertEquals(View.GONE, gun.ivBlink.getVisibility());
        // The current spark frame is captured and must not advance over ten more delays, so the
        // spark loop ends on release.
        int spark = image(gun.ivSpark);
        Device.idle(10 * StunGunActivity.SPARK_DELAY);
        assertEquals(spark, image(gun.ivSpark));
    }

    @Test
    public void aCancelledHoldStopsLikeARelease() {
        StunGunActivity gun = open(1).get();
        Device.press(gun.ivStunGun);
        Device.idle(StunGunActivity.SPARK_DELAY);
        // The cancel arrives one spark step into the hold and must undo everything a release does.
        Device.cancel(gun.ivStunGun);
        assertEquals(OFF[1], image(gun.ivStunGun));
        assertFalse(ReflectionHelpers.<Boolean>getField(gun.electricView, "touching"));
        assertFalse(vibrator(gun).isVibrating());
        assertEquals(View.GONE, gun.ivBlink.getVisibility());
        int spark = image(gun.ivSpark);
        int blink = image(gun.ivBlink);
        // Neither the spark nor the blink image may move afterwards, and the torch stays off.
        Device.idle(10 * StunGunActivity.SPARK_DELAY);
        assertEquals(spark, image(gun.ivSpark));
        assertEquals(blink, image(gun.ivBlink));
        assertEquals("off", camera(gun).getParameters().getFlashMode());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = Device.BusyCamera.class)
    public void aCameraHeldByAnotherAppLeavesTheGunWorkingWithoutTheTorch() {
        StunGunActivity gun = open(1).get();
        // With the camera shadowed as busy, a press and three spark steps still switch the gun on,
        // and release switches it off.
        Device.press(gun.ivStunGun);
        Device.idle(3 * StunGunActivity.SPARK_DELAY);
        assertEquals(ON[1], image(gun.ivStunGun));
        Device.release(gun.ivStunGun);
        assertEquals(OFF[1], image(gun.ivStunGun));
    }

    @Test
    public void theArcsKeepTheChosenColourAndATouchAtTheTopEdgeDrawsAndCancels() {
        Context app = RuntimeEnvironment.getApplication();
        // The colour is written under R.string.preference_color in the file named by
        // R.string.preference_name before the activity starts.
        app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.preference_color), "red").commit();
        StunGunActivity gun = open(1).get();
        Device.press(gun.ivStunGun);
        ShadowLegacyCanvas canvas = draw(gun.electricView);
        // Each bolt is drawn with the two glow paints and then a white core.
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            // Paints repeat in threes: for i = 0 and 1 the glow colour 0x77ff6f6f expected for
            // red, for i = 2 white, then again from i = 3.
            assertEquals(i % 3 == 2 ? Color.WHITE : 0x77ff6f6f, canvas.getDrawnPathPaint(i).getColor());
        }
        Device.release(gun.ivStunGun);

        // A finger on the top edge two pixels left of the top-right corner.
        DrawView view = gun.electricView;
        // The listener is called directly with an event at x = screenWidth - 2, y = 0, so view
        // dispatch does not change the point.
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Config.screenWidth - 2, 0, 0));
        // Drawing and vibration must start even for a touch on the top edge.
        assertTrue(draw(view).getPathPaintHistoryCount() > 0);
        assertTrue(vibrator(gun).isVibrating());
        // A cancel at the same point must end the touch and the vibration.
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, Config.screenWidth - 2, 0, 0));
        assertFalse(ReflectionHelpers.<Boolean>getField(view, "touching"));
        assertFalse(vibrator(gun).isVibrating());
    }

    @Test
    public void closingTheScreenEndsTheArcRedraws() {
        ActivityController<StunGunActivity> controller = open(0);
        // Idling first lets the arc redraws get scheduled. After destroy and another 100 ms the
        // main looper must have no task left, which getNextScheduledTaskTime reports as
        // Duration.ZERO.
        Device.idle(100);
        controller.pause().stop().destroy();
        Device.idle(100);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void settingsOpenFromTheIconAndApplyOnResume() {
        ActivityController<StunGunActivity> controller = open(3);
        StunGunActivity gun = controller.get();
        gun.findViewById(R.id.ivSetting).performClick();
        // The settings icon must start SettingsActivity, and that same intent then builds the
        // settings screen.
        Intent settingsIntent = shadowOf(gun).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        // Pausing here and resuming after the clicks mirrors leaving for the settings screen and
        // coming back.
        controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // Each of the four rows flips a setting that is on by default, so all four are off when
        // the gun resumes.
        for (int row : new int[]{R.id.rlFlashAlert, R.id.rlVibrate, R.id.rlCamera, R.id.rlSound}) {
            settings.findViewById(row).performClick();
        }
        controller.resume();

        // With the camera setting off, the blink view shows the bg drawable and stays visible
        // before the press and after release.
        assertEquals(View.VISIBLE, gun.ivBlink.getVisibility());
        assertEquals(R.drawable.bg, image(gun.ivBlink));
        Device.press(gun.ivStunGun);
        // With vibration and sound off, the press must neither vibrate nor play fallout; with
        // flash off, the torch stays off through a spark step.
        assertFalse(vibrator(gun).isVibrating());
        assertFalse(shadowOf(gun.electricView.soundPool).wasResourcePlayed(R.raw.fallout));
        Device.idle(StunGunActivity.SPARK_DELAY);
        assertNotEquals("torch", camera(gun).getParameters().getFlashMode());
        Device.release(gun.ivStunGun);
        assertEquals(View.VISIBLE, gun.ivBlink.getVisibility());
        assertEquals(R.drawable.bg, image(gun.ivBlink));
    }

    private static ActivityController<StunGunActivity> open(int position) {
        Intent intent = new Intent().putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, position);
        ActivityController<StunGunActivity> controller = Robolectric.buildActivity(StunGunActivity.class, intent).setup();
        // The device creates the preview surface, which opens the camera.
        controller.get().surfaceCreated(controller.get().mHolder);
        return controller;
    }

    private static void assertArcs(DrawView view, Point target) {
        assertTrue(ReflectionHelpers.<Boolean>getField(view, "touching"));
        assertEquals(target, ReflectionHelpers.getField(view, "touchPoint"));
        assertTrue(draw(view).getPathPaintHistoryCount() > 0);
    }

    private static ShadowLegacyCanvas draw(DrawView view) {
        // The bitmap only gives the canvas a target; the shadow records every path drawn with its
        // paint, which the tests count and inspect.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    private static int image(ImageView view) {
        // Returns the resource id the view's drawable was created from, which compares directly
        // with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Camera camera(StunGunActivity gun) {
        // mCamera is private, so it is read by reflection.
        return ReflectionHelpers.getField(gun, "mCamera");
    }

    private static ShadowVibrator vibrator(StunGunActivity gun) {
        return shadowOf((Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE));
    }
}
