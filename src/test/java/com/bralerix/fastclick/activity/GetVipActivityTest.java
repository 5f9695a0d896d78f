/*
 * Enters an invalid redeem code, clicks confirm, and expects the invalid-code toast, an empty
 * CLICK_DATA file and the screen still open.
 */
package com.bralerix.fastclick.activity;

import com.bralerix.fastclick.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.PrefsHelper;

import static org.junit.Assert.*;

/** A wrong redeem code is refused and stores nothing. */
@RunWith(RobolectricTestRunner.class)
public class GetVipActivityTest {

    @Test
    public void wrongCodeIsRefused() {
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        vip.codeInput.setText("WRONG-CODE");
        vip.findViewById(R.id.confirm_button).performClick();
        assertEquals("兑换码无效，请重新输入", ShadowToast.getTextOfLatestToast());
        // The whole file is checked for emptiness rather than one key, so any write on the refusal
        // path fails the test.
        assertTrue(PrefsHelper.getAll(RuntimeEnvironment.getApplication(), "CLICK_DATA").isEmpty());
        assertFalse(vip.isFinishing());
    }
}
