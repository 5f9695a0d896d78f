/*
 * Follows a launch through SplashActivity. On first run a rule dialog appears: agreeing stores
 * firstRule true and starts MainActivity two seconds later, while disagreeing finishes every
 * tracked activity and opens nothing. With firstRule and pay_result already true, no dialog
 * appears and the same two-second start follows. setUp empties ActivityStack so that only
 * activities built in the current test get finished.
 */
package com.bralerix.fastclick.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.time.Duration;

import app.ui.ActivityStack;
import util.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch through SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ActivityStack.activities.clear(); // static, outlives each test's activities
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Advances the looper to 1900 ms, where nothing has started yet, then 100 ms more, where
     * MainActivity must have started and the splash must be finishing. This pins the delay at two
     * seconds.
     */
    private static void assertMainAfterTwoSeconds(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAgreeStoresItAndOpensMain() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue((boolean) PrefsHelper.get(context, "CLICK_DATA", "firstRule", false));
        assertMainAfterTwoSeconds(splash);
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Pressing back right after agreeing, then destroying the activity, must cancel the
        // pending start: after three seconds no intent has been recorded.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunDisagreeFinishesEveryActivity() {
        // Built before the splash so that ActivityStack also holds it; disagreeing must finish it
        // as well.
        Activity earlier = Robolectric.buildActivity(TeachingActivity.class).setup().get();
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(earlier.isFinishing());
        assertFalse((boolean) PrefsHelper.get(context, "CLICK_DATA", "firstRule", false));
        // The delayed start must not fire after disagreeing either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunPaidGoesStraightToMain() {
        PrefsHelper.put(context, "CLICK_DATA", "firstRule", true);
        PrefsHelper.put(context, "CLICK_DATA", "pay_result", true);
        SplashActivity splash = launch();
        // Null means no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertMainAfterTwoSeconds(splash);
    }
}
