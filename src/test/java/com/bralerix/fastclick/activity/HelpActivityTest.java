/*
 * Clicks the three help buttons in turn and checks the intent that each one starts.
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The help screen opens the accessibility settings, the app's details page and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void opensSettingsPagesAndFeedback() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.accessibilityButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked right
        // after it and the checks run in click order.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
        help.appDetailsButton.performClick();
        Intent details = shadowOf(help).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page opens for this app's own package through a package: URI.
        assertEquals("package:com.bralerix.fastclick", details.getDataString());
        help.feedbackButton.performClick();
        assertEquals(OpinBackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
