package com.bralerix.fastclick.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bralerix.fastclick.activity.MainActivity;
import com.bralerix.fastclick.service.StatusAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import util.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Douyin tab's four actions. Today is after the unpaid cutoff (2026-10-11). */
@RunWith(RobolectricTestRunner.class)
public class DyFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DyFragment open(boolean permissions) {
        if (permissions) {
            ShadowSettings.setCanDrawOverlays(true);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    new ComponentName(app, StatusAccessibilityService.class).flattenToString());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.dyFragment;
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void withoutPermissionsOnlyToast() {
        DyFragment f = open(false);
        for (View v : new View[]{f.likeLayout, f.commentLayout, f.followLayout, f.liveLayout}) {
            ShadowToast.reset();
            v.performClick();
            assertEquals("权限未开启，请到连点器->权限管理页面开启权限", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(broadcasts().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unpaidLikesButGetsLoginDialogForTheRest() {
        DyFragment f = open(true);
        f.likeLayout.performClick();
        assertEquals("com.bralerix.fastclick.action.mngood", broadcasts().get(0).getAction());
        for (View v : new View[]{f.commentLayout, f.followLayout, f.liveLayout}) {
            ShadowDialog.reset();
            v.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        assertEquals(1, broadcasts().size());
    }

    @Test
    public void paidBroadcastsEachAction() {
        ClickFragmentTest.pay(app);
        DyFragment f = open(true);
        f.commentLayout.performClick();
        f.followLayout.performClick();
        f.liveLayout.performClick();
        String[] actions = {"plaction", "gzaction", "zbaction"};
        for (int i = 0; i < 3; i++) {
            assertEquals("com.bralerix.fastclick.action." + actions[i], broadcasts().get(i).getAction());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
