/*
 * Clicks TeachingActivity's back button and expects the activity to be finishing.
 */
package com.bralerix.fastclick.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The teaching screen's back closes it. */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {

    @Test
    public void backFinishes() {
        TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class).setup().get();
        teaching.backButton.performClick();
        assertTrue(teaching.isFinishing());
    }
}
