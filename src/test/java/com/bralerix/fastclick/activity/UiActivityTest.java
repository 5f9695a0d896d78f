/*
 * Clicks UiActivity's click-image and home-image tabs and checks that each click writes its
 * number, 1 to 3, to clickPic or homePic at once, before save is clicked. Save then only shows its
 * toast.
 */
package com.bralerix.fastclick.activity;

import android.content.Context;

import com.bralerix.fastclick.widget.TabRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.PrefsHelper;

import static org.junit.Assert.*;

/** Each tab stores its click image or home image number at once. */
@RunWith(RobolectricTestRunner.class)
public class UiActivityTest {

    @Test
    public void tabsStoreTheirImage() {
        Context context = RuntimeEnvironment.getApplication();
        UiActivity ui = Robolectric.buildActivity(UiActivity.class).setup().get();
        TabRadioButton[] clickTabs = {ui.clickPicTab1, ui.clickPicTab2, ui.clickPicTab3};
        TabRadioButton[] homeTabs = {ui.homePicTab1, ui.homePicTab2, ui.homePicTab3};
        for (int i = 0; i < 3; i++) {
            clickTabs[i].performClick();
            assertEquals(i + 1, PrefsHelper.get(context, "CLICK_DATA", "clickPic", 0));
            // Home tabs are clicked in reverse so each pass stores a new value. The passes write
            // clickPic 1, 2, 3 and homePic 3, 2, 1.
            homeTabs[2 - i].performClick();
            assertEquals(3 - i, PrefsHelper.get(context, "CLICK_DATA", "homePic", 0));
        }
        ui.saveText.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
