/*
 * Checks that SplashActivity ends in MainActivity on both device paths, and how isVivoDevice reads
 * the manufacturer and brand. setUp resets the AdManager fields and seeds CLICK_DATA before every
 * test, so each launch starts from the same state.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralerix.fastclick.activity.MainActivity;
import com.bralerix.fastclick.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash ad paths (TT and vivo stand-ins answer "no ad") and the vivo device rule. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AdManager is a singleton that outlives each test's application.
        AdManager ads = AdManager.getInstance();
        ads.loadFlag = false;
        ads.goMain = false;
        ads.adNative = null;
        // Each test starts from the same stored flags: firstRule true and pay_result false.
        PrefsHelper.put(context, "CLICK_DATA", "firstRule", true);
        PrefsHelper.put(context, "CLICK_DATA", "pay_result", false);
    }

    /**
     * Both splash tests use this check, so they differ only in the device values set before it and
     * the AdManager fields checked after it. If no activity was started, next is null and the test
     * fails at getComponent.
     */
    private SplashActivity splashToMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AdManager.getInstance().goMain);
        assertTrue((boolean) PrefsHelper.get(context, "label_key", "loadSplashAd", false));
        return activity;
    }

    @Test
    public void unpaidSplashGoesThroughTtAdToMain() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        splashToMain();
        // With neither manufacturer nor brand matching, isVivoDevice is false, and the run must
        // leave adNative set.
        assertNotNull(AdManager.getInstance().adNative);
    }

    @Test
    public void vivoDeviceSplashGoesThroughVivoAdToMain() {
        ShadowBuild.setManufacturer("vivo");
        splashToMain();
        // Setting only the manufacturer is enough to select this path, and the run must leave both
        // ad objects null.
        assertNull(AdManager.getInstance().adNative);
        assertNull(AdManager.getInstance().vivoSplashAd);
    }

    @Test
    public void vivoDeviceByManufacturerOrBrand() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        // The three steps show that either field can match. The brand alone makes the result true,
        // and an upper-case manufacturer with a null brand is still recognized, so the
        // manufacturer match ignores case and a null brand is accepted.
        assertFalse(AdManager.isVivoDevice());
        ShadowBuild.setBrand("iQOO");
        assertTrue(AdManager.isVivoDevice());
        ShadowBuild.setManufacturer("VIVO");
        ShadowBuild.setBrand(null);
        assertTrue(AdManager.isVivoDevice());
    }
}
