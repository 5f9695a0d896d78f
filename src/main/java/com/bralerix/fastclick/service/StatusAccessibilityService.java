package com.bralerix.fastclick.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.bralerix.fastclick.R;

import java.util.ArrayList;
import java.util.List;

import util.PrefsHelper;

/**
 * 连点器服务：接收 ClickFragment / DyFragment 发来的广播，用 dispatchGesture 重复执行点击、滑动，
 * 或在当前窗口里点赞、评论、关注。悬浮的点击目标可拖动，点悬浮球停止。
 */
public class StatusAccessibilityService extends AccessibilityService {

    public static final String ACTION_PREFIX = "com.bralerix.fastclick.action.";

    public WindowManager windowManager;
    public ImageView clickView, homeView; // 点击目标、悬浮球
    public WindowManager.LayoutParams clickParams, homeParams;
    public String action; // 正在执行的动作，null 为停止
    public boolean registered = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (action == null) {
                return;
            }
            doAction();
            // 间隔由参数页设置（毫秒）
            int interval = (int) PrefsHelper.get(StatusAccessibilityService.this, "CLICK_DATA", "click_interval", 1000);
            sendEmptyMessageDelayed(0, interval);
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter();
        String[] actions = {"mnclick", "mnscroll", "mngood", "plaction", "zbaction", "gzaction", "clear"};
        for (String a : actions) {
            filter.addAction(ACTION_PREFIX + a);
        }
        // 与 ClickFragment 一样，只接收应用内部的广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        registered = true;
    }

    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getAction().substring(ACTION_PREFIX.length());
            // 新的动作替换正在执行的动作
            stop();
            if (!name.equals("clear")) {
                start(name);
            }
        }
    };

    public void start(String name) {
        action = name;
        PrefsHelper.put(this, "CLICK_DATA", "open_key", true);
        if (name.equals("mnclick")) {
            int clickPic = (int) PrefsHelper.get(this, "CLICK_DATA", "clickPic", 1);
            int[] pics = {R.drawable.click_pic1, R.drawable.click_pic2, R.drawable.click_pic3};
            clickView = new ImageView(this);
            clickView.setImageResource(pics[clickPic - 1]);
            clickParams = overlayParams();
            clickParams.x = (int) (screenWidth() / 2) - clickParams.width / 2;
            clickParams.y = (int) (screenHeight() / 2) - clickParams.height / 2;
            clickView.setOnTouchListener(dragListener);
            windowManager.addView(clickView, clickParams);
        }
        int homePic = (int) PrefsHelper.get(this, "CLICK_DATA", "homePic", 1);
        int[] pics = {R.drawable.home_pic1, R.drawable.home_pic2, R.drawable.home_pic3};
        homeView = new ImageView(this);
        homeView.setImageResource(pics[homePic - 1]);
        homeParams = overlayParams();
        homeParams.y = (int) (screenHeight() / 3);
        // 点悬浮球与 clear 相同
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        windowManager.addView(homeView, homeParams);
        handler.sendEmptyMessage(0);
    }

    /** 停止重复、移除悬浮窗，保存为关闭 */
    public void stop() {
        action = null;
        handler.removeCallbacksAndMessages(null);
        if (clickView != null) {
            windowManager.removeView(clickView);
            clickView = null;
        }
        if (homeView != null) {
            windowManager.removeView(homeView);
            homeView = null;
        }
        PrefsHelper.put(this, "CLICK_DATA", "open_key", false);
    }

    /** 执行一次当前动作 */
    public void doAction() {
        float w = screenWidth();
        float h = screenHeight();
        if (action.equals("mnclick")) {
            // 点击时目标不接收触摸，点击才能落到下面的应用上，完成后恢复可拖动
            clickParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowManager.updateViewLayout(clickView, clickParams);
            float x = clickParams.x + clickParams.width / 2f;
            float y = clickParams.y + clickParams.height / 2f;
            dispatchGesture(tap(x, y), new GestureResultCallback() {
                @Override
                public void onCompleted(GestureDescription gestureDescription) {
                    touchable();
                }

                @Override
                public void onCancelled(GestureDescription gestureDescription) {
                    touchable();
                }
            }, null);
        } else if (action.equals("mnscroll")) {
            dispatchGesture(swipe(w, h, 0), null, null);
        } else if (action.equals("mngood")) {
            // 双击点赞，再上滑到下一个视频
            Path path1 = new Path();
            path1.moveTo(w / 2, h / 2);
            Path path2 = new Path();
            path2.moveTo(w / 2, h / 2);
            Path path3 = new Path();
            path3.moveTo(w / 2, h * 3 / 4);
            path3.lineTo(w / 2, h / 4);
            GestureDescription gesture = new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path1, 0, 50))
                    .addStroke(new GestureDescription.StrokeDescription(path2, 150, 50))
                    .addStroke(new GestureDescription.StrokeDescription(path3, 700, 300))
                    .build();
            dispatchGesture(gesture, null, null);
        } else if (action.equals("plaction")) {
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root != null) {
                String text = (String) PrefsHelper.get(this, "CLICK_DATA", "comment_text", "");
                for (AccessibilityNodeInfo node : findNodes(root, null, new ArrayList<AccessibilityNodeInfo>())) {
                    Bundle args = new Bundle();
                    args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
                    node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
                }
                for (AccessibilityNodeInfo node : findNodes(root, "发送", new ArrayList<AccessibilityNodeInfo>())) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
        } else if (action.equals("zbaction")) {
            dispatchGesture(tap(w / 2, h / 2), null, null);
        } else if (action.equals("gzaction")) {
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root != null) {
                for (AccessibilityNodeInfo node : findNodes(root, "关注", new ArrayList<AccessibilityNodeInfo>())) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
            dispatchGesture(swipe(w, h, 500), null, null);
        }
    }

    /** 找文字等于 text 的节点，text 为 null 时找可编辑的节点 */
    public List<AccessibilityNodeInfo> findNodes(AccessibilityNodeInfo node, String text, List<AccessibilityNodeInfo> out) {
        if (text == null ? node.isEditable() : (node.getText() != null && text.equals(node.getText().toString()))) {
            out.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                findNodes(child, text, out);
            }
        }
        return out;
    }

    public GestureDescription tap(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        return new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, 50))
                .build();
    }

    /** 屏幕中间向上滑 */
    public GestureDescription swipe(float w, float h, long startTime) {
        Path path = new Path();
        path.moveTo(w / 2, h * 3 / 4);
        path.lineTo(w / 2, h / 4);
        return new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, startTime, 300))
                .build();
    }

    public void touchable() {
        if (clickView != null) {
            clickParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowManager.updateViewLayout(clickView, clickParams);
        }
    }

    public WindowManager.LayoutParams overlayParams() {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    // MainActivity 保存的屏幕尺寸（像素）
    public float screenWidth() {
        return (float) PrefsHelper.get(this, "CLICK_DATA", "screen_weight", 0f);
    }

    public float screenHeight() {
        return (float) PrefsHelper.get(this, "CLICK_DATA", "screen_height", 0f);
    }

    // 拖动点击目标
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        float downX, downY;
        int startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = clickParams.x;
                startY = clickParams.y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                clickParams.x = startX + (int) (event.getRawX() - downX);
                clickParams.y = startY + (int) (event.getRawY() - downY);
                windowManager.updateViewLayout(clickView, clickParams);
            }
            return true;
        }
    };

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        stop();
        if (registered) {
            unregisterReceiver(actionReceiver);
            registered = false;
        }
        super.onDestroy();
    }
}
