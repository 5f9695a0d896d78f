/*
 * Covers SettingActivity's clear cache, log out and cancel account. setUp stores a nickname and
 * avatar URL in user_data so each test starts logged in, and keeps the controller so a test can
 * drive the lifecycle. assertLoggedOut checks both values and finishing together: after logging
 * out both are empty and the activity is finishing; otherwise both are kept and it stays open. The
 * clear-cache tests advance the main looper by hand to find the two-second delay.
 */
package com.bralerix.fastclick.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.bralerix.fastclick.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clear cache, log out, cancel account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() {
        PrefsHelper.put(context, "user_data", "nickname", "wxuser");
        PrefsHelper.put(context, "user_data", "headimgurl", "https://wx.example/head");
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    private void assertLoggedOut(boolean out) {
        assertEquals(out ? "" : "wxuser", PrefsHelper.get(context, "user_data", "nickname", ""));
        assertEquals(out ? "" : "https://wx.example/head", PrefsHelper.get(context, "user_data", "headimgurl", ""));
        assertEquals(out, activity.isFinishing());
    }

    @Test
    public void clearCacheShowsLoadingThenToastAfterTwoSeconds() {
        // The loading dialog shows at once. At 1900 ms it is still showing with no toast; at 2000
        // ms it is dismissed and 清理完成 is shown.
        activity.clearCacheLayout.performClick();
        assertTrue(activity.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(activity.loadingDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheThenBackShowsNothing() {
        // Leaving and destroying the activity before the two seconds end must drop the pending
        // step: three seconds later the dialog is not shown and no toast has appeared.
        activity.clearCacheLayout.performClick();
        activity.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.loadingDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsLogin() {
        activity.logoutText.performClick();
        assertLoggedOut(true);
    }

    @Test
    public void cancelAccountOnlyAfterConfirming() {
        // The first round clicks cancel, so the dialog closes and the login stays. Only the second
        // round's confirm clears the login and shows the 账号已注销 toast.
        activity.cancelAccountText.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertLoggedOut(false);
        activity.cancelAccountText.performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertLoggedOut(true);
    }
}
