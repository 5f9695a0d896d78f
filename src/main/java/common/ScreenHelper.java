/*
 * Provides two window helpers: one draws content under a colored status bar, and the other reads
 * the status bar height from the platform dimension resource.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenHelper {

    /**
     * 内容延伸到状态栏下面，状态栏颜色为 color（0 即透明）。
     */
    public static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the translucent flag is cleared and system bar
        // backgrounds are drawn, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏高度，单位px。
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which yields a height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
