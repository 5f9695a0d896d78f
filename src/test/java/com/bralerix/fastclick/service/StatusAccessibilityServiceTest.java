package com.bralerix.fastclick.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.time.Duration;
import java.util.List;

import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class StatusAccessibilityServiceTest {

    private Context app;
    private StatusAccessibilityService service;
    private ShadowAccessibilityService shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity 保存的屏幕尺寸
        PrefsHelper.put(app, "CLICK_DATA", "screen_weight", 1080f);
        PrefsHelper.put(app, "CLICK_DATA", "screen_height", 1920f);
        // 系统启动并连接服务
        service = Robolectric.buildService(StatusAccessibilityService.class).create().get();
        service.onServiceConnected();
        shadow = shadowOf(service);
    }

    // 与 ClickFragment.toggleService / DyFragment 相同：应用内发出隐式广播
    private void send(String action, int seconds) {
        app.sendBroadcast(new Intent("com.bralerix.fastclick.action." + action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private RectF bounds(int gesture) {
        GestureDescription g = shadow.getGesturesDispatched().get(gesture).description();
        RectF r = new RectF();
        g.getStroke(g.getStrokeCount() - 1).getPath().computeBounds(r, true);
        return r;
    }

    @Test
    public void mnclickTapsTheTargetCentreRepeatedly() {
        send("mnclick", 2);
        List<ShadowAccessibilityService.GestureDispatch> gestures = shadow.getGesturesDispatched();
        assertTrue(gestures.size() >= 2);
        float x = service.clickParams.x + service.clickParams.width / 2f;
        float y = service.clickParams.y + service.clickParams.height / 2f;
        for (int i = 0; i < gestures.size(); i++) {
            assertEquals(x, bounds(i).centerX(), 1);
            assertEquals(y, bounds(i).centerY(), 1);
        }
        assertTrue(service.clickView.isAttachedToWindow());
        assertTrue((boolean) PrefsHelper.get(app, "CLICK_DATA", "open_key", false));
    }

    @Test
    public void mnscrollSwipesUpInsideTheStoredScreen() {
        send("mnscroll", 2);
        assertTrue(shadow.getGesturesDispatched().size() >= 2);
        RectF r = bounds(0);
        assertTrue(r.left >= 0 && r.right <= 1080 && r.top >= 0 && r.bottom <= 1920);
        assertTrue(r.height() > 500);
    }

    @Test
    public void gzactionClicksTheFollowNode() {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo follow = AccessibilityNodeInfo.obtain();
        follow.setText("关注");
        AccessibilityNodeInfo followed = AccessibilityNodeInfo.obtain();
        followed.setText("已关注");
        shadowOf(root).addChild(follow);
        shadowOf(root).addChild(followed);
        shadow.setRootInActiveWindow(root);

        send("gzaction", 0);
        assertTrue(shadowOf(follow).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertTrue(shadowOf(followed).getPerformedActions().isEmpty());
        assertEquals(1, shadow.getGesturesDispatched().size());
    }

    @Test
    public void clearStopsTheRepeats() {
        send("mnclick", 1);
        send("clear", 0);
        int count = shadow.getGesturesDispatched().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(count, shadow.getGesturesDispatched().size());
        assertEquals(null, service.clickView);
        assertFalse((boolean) PrefsHelper.get(app, "CLICK_DATA", "open_key", true));
    }
}
