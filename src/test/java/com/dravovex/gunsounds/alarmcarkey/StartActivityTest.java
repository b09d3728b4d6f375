package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dravovex.gunsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launchShowsSectionsPromoCardsAndScrollingTitles() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        for (int id : new int[]{R.id.iv_gun, R.id.iv_car_key, R.id.iv_stun_gun}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        int[] cards = {R.id.cvPakCommandoSuits, R.id.cvTalkingImran, R.id.cvAlarmClock, R.id.cvStunGun,
                R.id.cvPixelEffects, R.id.cvCarAccidentPrank};
        int[] titles = {R.id.tvPakCommandoSuits, R.id.tvTalkingImran, R.id.tvAlarmClock, R.id.tvStunGun,
                R.id.tvPixelEffects, R.id.tvCarAccidentPrank};
        for (int i = 0; i < cards.length; i++) {
            assertTrue(home.findViewById(cards[i]).hasOnClickListeners());
            assertTrue(((TextView) home.findViewById(titles[i])).isSelected());
        }
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }
}
