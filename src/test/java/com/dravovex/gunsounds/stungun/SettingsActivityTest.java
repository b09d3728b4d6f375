/*
 * Checks that the stun-gun settings screen reads and writes four boolean preferences through
 * AppPrefrences. KEYS, SWITCHES, LABELS and ROWS are parallel arrays: index i names one setting's
 * key, switch, status label and row, in the order flash, vibration, camera, sound. Both tests take
 * the preferences from the singleton that setUp rebuilds, so values the activity writes are read
 * back by the test.
 */
package com.dravovex.gunsounds.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dravovex.gunsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static final String[] KEYS = {AppPrefrences.KEY_FLASH, AppPrefrences.KEY_VIBRATION, AppPrefrences.KEY_CAMERA, AppPrefrences.KEY_SOUND};
    static final int[] SWITCHES = {R.id.scFlashAlert, R.id.scVibrate, R.id.scCameraAlert, R.id.scSound};
    static final int[] LABELS = {R.id.tvFlashStatus, R.id.tvVibrateStatus, R.id.tvCameraStatus, R.id.tvSoundStatus};
    static final int[] ROWS = {R.id.rlFlashAlert, R.id.rlVibrate, R.id.rlCamera, R.id.rlSound};

    AppPrefrences prefs;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a new one on this test's
        // application instead of reusing one from an earlier test.
        AppPrefrences.mPrefs = null;
        prefs = AppPrefrences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchesStartFromTheSavedValuesAllOnByDefault() {
        prefs.saveBoolean(AppPrefrences.KEY_CAMERA, false);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        for (int i = 0; i < KEYS.length; i++) {
            // Index 2 is the camera key saved false above; the other three were never saved and
            // must show on.
            boolean on = i != 2;
            assertEquals(on, ((SwitchCompat) settings.findViewById(SWITCHES[i])).isChecked());
            assertEquals(on ? "Enabled" : "Disabled", label(settings, i));
        }
    }

    @Test
    public void switchesAndRowsSaveTheNewValueAndRelabel() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        for (int i = 0; i < KEYS.length; i++) {
            SwitchCompat toggle = settings.findViewById(SWITCHES[i]);
            toggle.performClick();
            // Reading with the opposite default, true, proves that false was actually stored and
            // not merely that the key is missing.
            assertFalse(prefs.getBoolean(KEYS[i], true));
            assertEquals("Disabled", label(settings, i));

            // Clicking the whole row must flip the same switch back on, and the read with default
            // false proves true was stored.
            settings.findViewById(ROWS[i]).performClick();
            assertTrue(toggle.isChecked());
            assertTrue(prefs.getBoolean(KEYS[i], false));
            assertEquals("Enabled", label(settings, i));
        }
    }

    private static String label(SettingsActivity settings, int i) {
        return ((TextView) settings.findViewById(LABELS[i])).getText().toString();
    }
}
