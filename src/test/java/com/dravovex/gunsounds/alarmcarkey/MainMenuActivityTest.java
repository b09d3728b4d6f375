/*
 * Starts the main menu under Robolectric and checks its three buttons in turn: share is gone,
 * Start opens MainActivity, and More apps opens the store search for Config.PACK.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravovex.gunsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void startOpensTheKeyMoreAppsOpensTheStoreAndShareIsHidden() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(View.GONE, menu.findViewById(R.id.btnShare).getVisibility());

        menu.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.btnMoreApps).performClick();
        // getNextStartedActivity takes intents off the shadow's queue in order, so the Start
        // intent read above is already consumed and this returns the store one.
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=" + Config.PACK, store.getDataString());
    }
}
