/*
 * Drives MainActivity's four tabs and reads the screen size it stores. After each tab click, once
 * the main looper runs the fragment transaction, that tab alone must be checked, and its fragment
 * must be current and the only visible one. The stored size is then compared with the display
 * metrics.
 */
package com.bralerix.fastclick.activity;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bralerix.fastclick.widget.TabRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's four tabs and the stored screen size. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchFragmentsAndScreenSizeIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are posted to the main looper; without idling it, isVisible would
        // still be false.
        shadowOf(Looper.getMainLooper()).idle();
        TabRadioButton[] tabs = {main.clickTab, main.helpTab, main.dyTab, main.aboutTab};
        assertTrue(main.clickTab.isChecked());
        assertTrue(main.clickFragment.isVisible());

        // Visits tabs 1, 2 and 3 and then returns to 0, so the first tab is checked again after it
        // was hidden.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(main.fragments.get(i), main.currentFragment);
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, tabs[j].isChecked());
                assertEquals(i == j, main.fragments.get(j).isVisible());
            }
        }

        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, (float) PrefsHelper.get(context, "CLICK_DATA", "screen_weight", 0f), 0);
        // The width must equal widthPixels exactly, but the height only has a lower bound and may
        // exceed heightPixels.
        assertTrue((float) PrefsHelper.get(context, "CLICK_DATA", "screen_height", 0f) >= dm.heightPixels);
    }
}
