/*
 * Drives the gun menu and the firing screen under Robolectric and checks both against resource ids
 * and the main looper's clock. The menu tests click the arrows, the gun image or a list row and
 * read the intent the menu starts, and assertOpens checks that this intent names GunsActivity and
 * carries the chosen animation and sound. The firing tests start GunsActivity with the famas
 * extras through startGun. They press and release the gun through Device and advance the clock by
 * the activity's own delay constants. They then count full bullets with bulletsShown. setUp calls
 * Device.knowEverySound before each test.
 */
package com.dravovex.gunsounds.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravovex.gunsounds.Device;
import com.dravovex.gunsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GunsTest {

    @Before
    public void setUp() {
        Device.knowEverySound();
        // Frames take none of the host's time, so the shots fall every 200 ms of its clock.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @Test
    public void arrowsWrapOverTheGunsAndTheImageOpensTheChosenGun() {
        GunsMainMenuActivity menu = Robolectric.setupActivity(GunsMainMenuActivity.class);

        // Eleven guns sit at positions 0 to 10, so a left click from 0 wraps to 10 and a right
        // click from 10 wraps back to 0.
        menu.findViewById(R.id.ivLeftArrow).performClick();
        assertEquals(10, menu.gunPosition);
        assertEquals(R.drawable.wa2000_animation, shadowOf(menu.ivGun.getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.ivRightArrow).performClick();
        assertEquals(0, menu.gunPosition);
        assertEquals(R.drawable.aa_12_animation, shadowOf(menu.ivGun.getDrawable()).getCreatedFromResId());
        // A third click moves to position 1, whose image must open the aughbar animation with the
        // aughbarsingle sound.
        menu.findViewById(R.id.ivRightArrow).performClick();

        menu.ivGun.performClick();
        assertOpens(menu, R.drawable.aughbar_animation, R.raw.aughbarsingle);
    }

    @Test
    public void aRowOfTheGunListOpensThatGun() {
        GunsMainMenuActivity menu = Robolectric.setupActivity(GunsMainMenuActivity.class);
        assertEquals(11, menu.lvMenu.getAdapter().getCount());

        // Clicking row 8 of the eleven must start the gun screen with the shotgun animation and
        // sound.
        shadowOf(menu.lvMenu).performItemClick(8);
        assertOpens(menu, R.drawable.shotgun_animation, R.raw.shotgun);
    }

    /**
     * getIntExtra falls back to 0, so a missing extra can never match a real resource id and the
     * check fails.
     */
    private static void assertOpens(GunsMainMenuActivity menu, int animation, int sound) {
        Intent gun = shadowOf(menu).getNextStartedActivity();
        assertEquals(GunsActivity.class.getName(), gun.getComponent().getClassName());
        assertEquals(animation, gun.getIntExtra(GunsMainMenuActivity.KEY_ANIMATION, 0));
        assertEquals(sound, gun.getIntExtra(GunsMainMenuActivity.KEY_SOUND, 0));
    }

    @Test
    public void holdingTheGunFiresTheMagazineThenReloads() {
        GunsActivity gun = startGun().get();
        float density = gun.getResources().getDisplayMetrics().density;

        assertEquals(0, ((RelativeLayout.LayoutParams) gun.ivGun.getLayoutParams()).topMargin);
        // Right after the press all 15 bullets still show, the sound is loaded and playing, the
        // animation runs and the gun is moved 10 dp down; at density 2 that is a top margin of 20
        // px.
        Device.press(gun.ivGun);
        assertEquals(15, bulletsShown(gun));
        assertEquals(R.raw.famas, shadowOf(gun.mediaPlayer).getSourceResId());
        assertTrue(gun.mediaPlayer.isPlaying());
        assertTrue(((AnimationDrawable) gun.ivGun.getDrawable()).isRunning());
        assertEquals((int) (10 * density), ((RelativeLayout.LayoutParams) gun.ivGun.getLayoutParams()).topMargin);
        Device.idle(GunsActivity.GUN_MOVE_STAY_DELAY);
        assertEquals(0, ((RelativeLayout.LayoutParams) gun.ivGun.getLayoutParams()).topMargin);

        // Idling the rest of one interval brings the clock to exactly DELAY_BETWEEN_BULLETS after
        // the press, when the first bullet goes.
        Device.idle(GunsActivity.DELAY_BETWEEN_BULLETS - GunsActivity.GUN_MOVE_STAY_DELAY);
        assertEquals(14, bulletsShown(gun));
        // Fourteen more intervals empty the magazine: 15 - 1 - 14 = 0.
        Device.idle(14 * GunsActivity.DELAY_BETWEEN_BULLETS);
        assertEquals(0, bulletsShown(gun));
        Device.release(gun.ivGun);

        // After release the reload sound replaces the gun sound once DELAY_BEFORE_RELOAD passes,
        // but the bullets stay empty until BULLET_RESET_DELAY_AFTER_RELOAD has also passed.
        Device.idle(GunsActivity.DELAY_BEFORE_RELOAD);
        assertEquals(R.raw.remington700reload, shadowOf(gun.mediaPlayer).getSourceResId());
        assertEquals(0, bulletsShown(gun));
        Device.idle(GunsActivity.BULLET_RESET_DELAY_AFTER_RELOAD);
        assertEquals(GunsActivity.BULLETS_IN_MAGZEENE, bulletsShown(gun));
        // A further second with the finger up must fire nothing, so firing stops at release.
        Device.idle(1000);
        assertEquals(GunsActivity.BULLETS_IN_MAGZEENE, bulletsShown(gun));
    }

    @Test
    public void pauseStopsTheFiring() {
        ActivityController<GunsActivity> controller = startGun();
        GunsActivity gun = controller.get();
        Device.press(gun.ivGun);
        // Pausing before the first interval must cancel the pending shots: a full second later all
        // 15 bullets still show.
        controller.pause();
        Device.idle(1000);
        assertEquals(15, bulletsShown(gun));
    }

    private static ActivityController<GunsActivity> startGun() {
        Intent intent = new Intent().putExtra(GunsMainMenuActivity.KEY_ANIMATION, R.drawable.famas_animation)
                .putExtra(GunsMainMenuActivity.KEY_SOUND, R.raw.famas);
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to touches.
        return Robolectric.buildActivity(GunsActivity.class, intent).setup();
    }

    private static int bulletsShown(GunsActivity gun) {
        int shown = 0;
        for (int i = 0; i < gun.llBullets.getChildCount(); i++) {
            ImageView bullet = (ImageView) gun.llBullets.getChildAt(i);
            // Only views still showing ic_gun_bullet are counted; a bullet with any other drawable
            // counts as spent.
            if (shadowOf(bullet.getDrawable()).getCreatedFromResId() == R.drawable.ic_gun_bullet) {
                shown++;
            }
        }
        return shown;
    }
}
