/*
 * Checks PremissActivity's two permission lines, overlay drawing and the accessibility service,
 * and the settings screens their rows open. Both lines start as off. After ShadowSettings and the
 * secure setting are changed, the activity is restarted and started without a resume, so the
 * states must be refreshed on start.
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The permission states, refreshed on start, and the two settings pages. */
@RunWith(RobolectricTestRunner.class)
public class PremissActivityTest {

    @Test
    public void showsStatesAndOpensSettings() {
        ActivityController<PremissActivity> controller = Robolectric.buildActivity(PremissActivity.class).setup();
        PremissActivity premiss = controller.get();
        assertEquals("未开启", premiss.overlayStatusText.getText().toString());
        assertEquals("未开启", premiss.serviceStatusText.getText().toString());

        premiss.overlayLayout.performClick();
        Intent overlay = shadowOf(premiss).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The package URI makes the system screen open at this app's entry.
        assertEquals("package:com.bralerix.fastclick", overlay.getDataString());
        premiss.serviceLayout.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(premiss).getNextStartedActivity().getAction());

        // 用户在设置里打开两项后返回
        ShadowSettings.setCanDrawOverlays(true);
        // The enabled service is written in package/class form, as Android stores it in this
        // secure setting.
        Settings.Secure.putString(premiss.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.bralerix.fastclick/com.bralerix.fastclick.service.StatusAccessibilityService");
        // Only onRestart and onStart run here, so the status refresh has to happen in one of them.
        controller.pause().stop().restart().start();
        assertEquals("已开启", premiss.overlayStatusText.getText().toString());
        assertEquals("已开启", premiss.serviceStatusText.getText().toString());
    }
}
