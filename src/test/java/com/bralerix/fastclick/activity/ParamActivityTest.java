/*
 * Saves ParamActivity's interval and comment into CLICK_DATA and checks that a new ParamActivity
 * shows them again. An empty interval must be refused with a toast and nothing written.
 */
package com.bralerix.fastclick.activity;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.PrefsHelper;

import static org.junit.Assert.*;

/** The click interval and comment text that the service reads. */
@RunWith(RobolectricTestRunner.class)
public class ParamActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveStoresAndScreenShowsThem() {
        ParamActivity param = Robolectric.buildActivity(ParamActivity.class).setup().get();
        param.intervalInput.setText("250");
        param.commentInput.setText("好看");
        param.saveText.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The interval text "250" is stored as the int 250 under click_interval.
        assertEquals(250, PrefsHelper.get(context, "CLICK_DATA", "click_interval", 0));
        assertEquals("好看", PrefsHelper.get(context, "CLICK_DATA", "comment_text", ""));

        // A second activity reads the saved values when it is created, so its inputs show them
        // without any click.
        ParamActivity again = Robolectric.buildActivity(ParamActivity.class).setup().get();
        assertEquals("250", again.intervalInput.getText().toString());
        assertEquals("好看", again.commentInput.getText().toString());
    }

    @Test
    public void emptyIntervalIsRefused() {
        ParamActivity param = Robolectric.buildActivity(ParamActivity.class).setup().get();
        param.intervalInput.setText("");
        param.commentInput.setText("好看");
        param.saveText.performClick();
        assertEquals("请输入正确的点击间隔", ShadowToast.getTextOfLatestToast());
        // The whole preference file stays empty, so the valid comment is not saved either when the
        // interval is rejected.
        assertTrue(PrefsHelper.getAll(context, "CLICK_DATA").isEmpty());
    }
}
