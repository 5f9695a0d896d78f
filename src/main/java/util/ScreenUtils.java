/*
 * Reads the screen size from display metrics in px or dp, where dp is px divided by density.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /* 屏幕宽度，单位dp */
    public static float getDpWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp. The result is a float, so fractions
        // are kept.
        return dm.widthPixels / dm.density;
    }

    /* 屏幕高度，单位dp */
    public static float getDpHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }

    /* 屏幕宽度，单位px */
    public static int getPxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /* 屏幕高度，单位px（不含系统栏） */
    public static int getPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /* 屏幕真实高度，单位px（含状态栏和导航栏） */
    public static int getRealHeightPx(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size, whereas the resources' heightPixels can be
        // smaller when system bars are excluded.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
