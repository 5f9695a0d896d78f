/*
 * Clicks submit on OpinBackActivity with nothing typed, and expects the thank-you toast and the
 * activity finishing.
 */
package com.bralerix.fastclick.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Submitting feedback thanks the user and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class OpinBackActivityTest {

    @Test
    public void submitThanksAndFinishes() {
        OpinBackActivity opinion = Robolectric.buildActivity(OpinBackActivity.class).setup().get();
        // No text has been entered, so the thanks does not depend on input.
        opinion.submitText.performClick();
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());
    }
}
