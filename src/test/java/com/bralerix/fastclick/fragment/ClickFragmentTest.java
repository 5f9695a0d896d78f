/*
 * Drives the toggle button of ClickFragment on MainActivity's first tab. While overlay permission
 * or the accessibility service is missing, the button reads 设置 on red and leads to the settings
 * screen for the first missing one; once both are granted it reads 开启 on green. A paid user then
 * starts or stops the clicker by broadcast, while an unpaid one gets a dialog leading to login or,
 * if already logged in, to OrderActivity. comeBack replays a return from another screen, and
 * nextStarted skips the splash intents that this return also records.
 */
package com.bralerix.fastclick.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.activity.MainActivity;
import com.bralerix.fastclick.activity.OrderActivity;
import com.bralerix.fastclick.activity.SplashActivity;
import com.bralerix.fastclick.service.StatusAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import util.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The clicker control on the first tab. Today is after the unpaid cutoff (2026-10-11). */
@RunWith(RobolectricTestRunner.class)
public class ClickFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Paid for good (save_data 2), so MainActivity's expiry check keeps it.
    static void pay(Application app) {
        PrefsHelper.put(app, "CLICK_DATA", "pay_result", true);
        PrefsHelper.put(app, "CLICK_DATA", "save_data", 2);
    }
    private ActivityController<MainActivity> controller;

    private ClickFragment launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted fragment transaction so clickFragment is attached before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().clickFragment;
    }

    private static void enableAccessibility(Application app) {
        // Enables StatusAccessibilityService in package/class form, as the fragment reads it from
        // secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, StatusAccessibilityService.class).flattenToString());
    }

    // Android's part: the user comes back from a settings screen.
    private void comeBack() {
        controller.pause().stop().restart().resume();
    }

    // Next started intent other than the splash that a return from the background sends to.
    private Intent nextStarted() {
        Intent i;
        do {
            i = shadowOf(controller.get()).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(SplashActivity.class.getName()));
        return i;
    }

    private static void assertButton(ClickFragment f, String text, int background) {
        assertEquals(text, f.toggleButton.getText().toString());
        // Compares the resource the background was created from, because two drawables loaded from
        // one resource are distinct objects.
        assertEquals(background, shadowOf(f.toggleButton.getBackground()).getCreatedFromResId());
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns null when nothing has been broadcast, so a test can assert that a refused click
        // sent nothing.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void notReadySendsToOverlayThenAccessibilitySettings() {
        pay(app);
        ClickFragment f = launch();
        assertButton(f, "设置", R.drawable.button_red);
        assertEquals(View.VISIBLE, f.statusText.getVisibility());
        // With neither permission granted, the first click goes to the overlay screen for this
        // package.
        f.toggleButton.performClick();
        Intent overlay = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.bralerix.fastclick", overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        comeBack();
        assertButton(f, "设置", R.drawable.button_red);
        // With overlay granted the button still reads 设置, but the click now goes to accessibility
        // settings.
        f.toggleButton.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());

        enableAccessibility(app);
        comeBack();
        assertButton(f, "开启", R.drawable.button_green);
        assertEquals(View.GONE, f.statusText.getVisibility());
    }

    @Test
    public void paidStartAndStopBroadcast() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibility(app);
        pay(app);
        ClickFragment f = launch();
        // No gesture type is chosen yet, so the click only shows a toast and broadcasts nothing.
        f.toggleButton.performClick();
        assertEquals("请先选择手势类型", ShadowToast.getTextOfLatestToast());
        assertNull(lastBroadcast());

        f.mnclickRadio.performClick();
        // Choosing the mnclick radio stores label_key 1 at once.
        assertEquals(1, (int) PrefsHelper.get(app, "CLICK_DATA", "label_key", 0));
        f.toggleButton.performClick();
        assertEquals("com.bralerix.fastclick.action.mnclick", lastBroadcast());
        assertEquals("关闭", f.toggleButton.getText().toString());
        PrefsHelper.put(app, "CLICK_DATA", "open_key", true); // the service's part: it runs
        comeBack();
        // With open_key true, the button still reads 关闭 after coming back.
        assertEquals("关闭", f.toggleButton.getText().toString());

        PrefsHelper.put(app, "CLICK_DATA", "isAdShow", true);
        // A click while running sends the clear action, resets isAdShow to false and returns the
        // button to 开启.
        f.toggleButton.performClick();
        assertEquals("com.bralerix.fastclick.action.clear", lastBroadcast());
        assertFalse((boolean) PrefsHelper.get(app, "CLICK_DATA", "isAdShow", true));
        assertEquals("开启", f.toggleButton.getText().toString());
    }

    @Test
    public void unpaidAfterCutoffShowsLoginDialog() {
        // No pay keys are stored, so the click opens the dialog instead of broadcasting.
        ClickFragment f = launch();
        f.toggleButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a nickname, the dialog's login button opens the login popup and stores loginType
        // 1.
        dialog.findViewById(R.id.tv_login).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(f.loginPopup.isShowing());
        assertEquals(1, (int) PrefsHelper.get(app, "user_data", "loginType", 0));
        assertNull(lastBroadcast());

        f.loginPopup.dismiss();
        // With a nickname stored, the same button starts OrderActivity instead.
        PrefsHelper.put(app, "user_data", "nickname", "Tom");
        f.toggleButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
