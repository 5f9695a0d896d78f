/*
 * Builds the TTAdSdk configuration, initializes and starts the SDK once, and hands out its ad
 * manager. initSdk sets initialized right after calling start, without waiting for the start
 * callback. getAdManager refuses to run before that point.
 */
package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * TTAdSdk init and ad manager holder
 */
public abstract class AdSdkHelper {
    public static boolean initialized = false;

    public static TTAdConfig buildConfig(Context context) {
        // The custom controller below denies location and phone-state use and returns null for
        // both the location provider and the IMEI.
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("手机连点器")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4,
                        3,
                        5,
                        1)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }
                })
                .build();
    }

    public static void initSdk(Context context) {
        // Repeat calls return here, so the config is built and the SDK started only on the first
        // call.
        if (initialized) {
            return;
        }
        TTAdSdk.init(context, buildConfig(context));
        // Both start callbacks are empty, so a failed start is not reported and initialized still
        // becomes true.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // no-op
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        initialized = true;
    }

    /**
     * Throws a RuntimeException until initSdk has run; AdManager calls this for every TTAdNative
     * it creates.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Plain pass-through to initSdk.
     */
    public static void init(Context context){
        initSdk(context);
    }
}
