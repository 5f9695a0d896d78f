package com.bralerix.fastclick;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ads.AdManager;

import util.PrefsHelper;

/**
 * 应用入口：初始化图片加载与广告，并记录是否有界面处于前台。
 */
public class FastClickApplication extends Application {

    public static FastClickApplication instance;

    // 已 onStart 而未 onStop 的界面数
    public static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startedActivities = 0;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AdManager.getInstance().initAds(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 是否有界面在前台；从后台回来时为 false，BaseActivity 据此重新走开屏页。
     */
    public static boolean isLaunched() {
        return startedActivities > 0;
    }

    /**
     * 开屏广告还没加载过（AdManager.showSplash 未写入 loadSplashAd）时，不做开屏返回检查。
     */
    public static boolean isSplashCheckDisabled() {
        return !(boolean) PrefsHelper.get(instance, "label_key", "loadSplashAd", false);
    }
}
