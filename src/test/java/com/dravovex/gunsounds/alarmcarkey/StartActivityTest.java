/*
 * Tests the home screen. Three section buttons start their sections for a result under
 * REQ_APP_ACTIVITY, and only RESULT_OK finishes home. Six promo cards open their apps' store
 * pages. Back shows a rating dialog whose three buttons stay, rate or leave.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovex.gunsounds.Device;
import com.dravovex.gunsounds.guns.GunsMainMenuActivity;
import com.dravovex.gunsounds.stungun.SelectStunGunActivity;

import com.dravovex.gunsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The six promo cards, in the same order as the title and package arrays used with them.
     */
    static final int[] CARDS = {R.id.cvPakCommandoSuits, R.id.cvTalkingImran, R.id.cvAlarmClock, R.id.cvStunGun,
            R.id.cvPixelEffects, R.id.cvCarAccidentPrank};

    @Test
    public void launchShowsSectionsPromoCardsAndScrollingTitles() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        for (int id : new int[]{R.id.iv_gun, R.id.iv_car_key, R.id.iv_stun_gun}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        int[] titles = {R.id.tvPakCommandoSuits, R.id.tvTalkingImran, R.id.tvAlarmClock, R.id.tvStunGun,
                R.id.tvPixelEffects, R.id.tvCarAccidentPrank};
        for (int i = 0; i < CARDS.length; i++) {
            assertTrue(home.findViewById(CARDS[i]).hasOnClickListeners());
            // The titles must be selected, which a marquee TextView needs before it scrolls.
            assertTrue(((TextView) home.findViewById(titles[i])).isSelected());
        }
    }

    @Test
    public void sectionsStartForResultAndOkFinishesHome() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        int[] controls = {R.id.iv_gun, R.id.iv_car_key, R.id.iv_stun_gun};
        Class<?>[] sections = {GunsMainMenuActivity.class, SelectKeyActivity.class, SelectStunGunActivity.class};
        for (int i = 0; i < controls.length; i++) {
            home.findViewById(controls[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(sections[i].getName(), started.intent.getComponent().getClassName());
            // All three sections share one request code.
            assertEquals(StartActivity.REQ_APP_ACTIVITY, started.requestCode);
        }
        Intent section = new Intent(home, GunsMainMenuActivity.class);
        // A cancelled result leaves home open; only RESULT_OK finishes it.
        shadowOf(home).receiveResult(section, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        shadowOf(home).receiveResult(section, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void promoCardsOpenTheStorePageOfTheirApps() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        String[] packages = {"com.dravovex.pak.commando.suits", "com.dravovex.talking.imran", "com.dravovex.alarmclock",
                "bluetooth.com.stungun", "com.dravovex.pixeleffect", "com.dravovex.car.accident.prank"};
        for (int i = 0; i < CARDS.length; i++) {
            home.findViewById(CARDS[i]).performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + packages[i], store.getDataString());
        }
    }

    @Test
    public void backAsksForARating() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);

        // Each backDialog call presses back again for a new dialog, since every button dismisses
        // the dialog it belongs to.
        assertEquals("Rate Us With 5 Stars", shadowOf(backDialog(home)).getTitle());
        // Negative keeps home open, neutral opens this app's store page and also stays, and
        // positive finishes home.
        click(backDialog(home), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());

        click(backDialog(home), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.dravovex.gunsounds", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());

        click(backDialog(home), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    private static AlertDialog backDialog(StartActivity home) {
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dismiss after a button click is posted, so the looper runs before the dialog is
        // checked as closed.
        Device.idle(0);
        assertFalse(dialog.isShowing());
    }
}
