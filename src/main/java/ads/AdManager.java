/*
 * Shows a launch splash ad and preloads a reward video ad, then sends the user on to MainActivity.
 * One shared instance keeps the current activity, context, ad objects and flags. showSplash must
 * run before either splash loader, because loadVivoSplash and loadCsjSplash read the activity and
 * context it stores. The vivo SDK serves the splash when the device reports a vivo-family maker or
 * brand; otherwise TTAdSdk serves it. initAds must run before loadRewardVideo or a TTAdSdk splash,
 * since both get their TTAdNative from AdSdkHelper. The failure, skip, timeout and close
 * callbacks, and the delayed path taken before the end time, each end by starting MainActivity.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bralerix.fastclick.activity.MainActivity;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.Locale;

import util.DateUtil;
import util.PrefsHelper;
import util.ScreenUtils;

public class AdManager {


    /**
     * Activity that the splash callbacks and mainHandler start MainActivity from. showSplash sets
     * it and getActivity reads it, so it is null until showSplash runs.
     */
    public Activity activity;
    /**
     * Replaced by loadRewardVideo and by the non-vivo branch of showSplash; loadCsjSplash uses
     * whichever instance was stored last.
     */
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Only the no-argument cached callback sets this to true, and each newly loaded reward ad
     * resets it to false, so it describes the most recent ad.
     */
    public boolean rewardVideoCached = false;
    public boolean loadFlag;
    /**
     * Becomes true on the first active-download progress callback and false again on idle; pause,
     * failure and finish leave it unchanged.
     */
    public boolean downloadActive = false;
    /**
     * Context saved by showSplash; loadCsjSplash reads the pixel width and height and the dp width
     * from it.
     */
    public Context appContext;

    public UnifiedVivoSplashAd vivoSplashAd;

    /**
     * The vivo splash view is kept here so releaseVivoSplash can detach it from its parent.
     */
    public View splashView;

    /**
     * Set true just before MainActivity is started, by goMain or by mainHandler; nothing in this
     * class sets it back to false.
     */
    public boolean goMain = false;

    /**
     * The holder class is initialized on first access, so the single AdManager is created lazily
     * when getInstance is first called.
     */
    public static abstract  class InstanceHolder {
        public static final AdManager instance = new AdManager();

        public static AdManager get() {
            return instance;
        }
    }

    public static final AdManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static accessor the listener classes use to reach the stored activity; it returns null
     * before showSplash has run.
     */
    public static Activity getActivity(AdManager adManager) {
        return adManager.activity;
    }


    /**
     * Lowercasing with Locale.US keeps the substring match independent of the device's default
     * locale. The manufacturer is checked first, then the brand, and a match in either returns
     * true.
     */
    public static boolean isVivoDevice() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        if (manufacturer != null) {
            String lower = manufacturer.toLowerCase(Locale.US);
            if (lower.contains("vivo") || lower.contains("iqoo")) {
                return true;
            }
        }
        if (brand != null) {
            String lower = brand.toLowerCase(Locale.US);
            if (lower.contains("vivo") || lower.contains("iqoo")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread. Any message, whatever its what value, starts MainActivity from the
     * stored activity. Unlike goMain, it does not finish that activity or clear a container.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            goMain = true;
            Log.e("yanwei", "goMain = true");
            getActivity(AdManager.this).startActivity(new Intent(getActivity(AdManager.this), MainActivity.class));
        }
    };

    /**
     * 加载激励广告
     */
    public void loadRewardVideo(String rewardCodeId, Context context) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardCodeId)
                .build();
        // Throws a RuntimeException if AdSdkHelper has not been initialized, which is why initAds
        // calls AdSdkHelper.init first.
        adNative = AdSdkHelper.getAdManager().createAdNative(context);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors are only logged, and rewardVideoAd keeps any earlier ad.
                Log.e("ADManager", "Callback --> onError: " + code + ", " + message);
            }

            // This overload does nothing; only the no-argument onRewardVideoCached below sets
            // rewardVideoCached.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Log.e("ADManager", "Callback --> onRewardVideoAdLoad");
                // Cleared before the new ad is stored, so a cached flag from an earlier ad does
                // not carry over.
                rewardVideoCached = false;
                rewardVideoAd = ad;
                ad.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        downloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloadActive) {
                            downloadActive = true;
                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("ADManager", "Callback --> onRewardVideoCached");
                rewardVideoCached = true;
            }
        });
    }

    /**
     * Stores the activity and context first, because both loaders and mainHandler read them later.
     * endTime is parsed as a yyyy-MM-dd day and scaled to milliseconds. If it parses to N seconds,
     * the ad path runs only once the current time passes N * 1000 ms. Until then the container is
     * hidden and MainActivity opens after a 2000 ms delay.
     */
    public void showSplash(Context context, String endTime, FrameLayout layout, Activity activity) {
        this.activity = activity;
        this.appContext = context;
        // The long literal keeps the product in long arithmetic: 1,700,000,000 seconds times 1000
        // is 1.7e12, far above the int maximum of 2,147,483,647.
        long endMillis = DateUtil.parseSeconds("yyyy-MM-dd", endTime) * 1000L;
        if(System.currentTimeMillis() > endMillis){
            // Persists a true flag through PrefsHelper before any splash request is made.
            PrefsHelper.put(context, "label_key", "loadSplashAd", true);
            layout.setVisibility(View.VISIBLE);
            if (isVivoDevice()) {
                loadVivoSplash(layout);
            } else {
                // loadCsjSplash reads adNative, so it is created here just before that call; the
                // vivo branch does not need it.
                adNative = AdSdkHelper.getAdManager().createAdNative(context);
                loadCsjSplash(layout);
            }

        }else{
            layout.setVisibility(View.GONE);
            // mainHandler ignores the what value 1; only the 2000 ms delay matters.
            mainHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * 加载vivo开屏广告
     */
    public final void loadVivoSplash(FrameLayout container) {
        // Destroys and detaches any earlier vivo splash, so only one UnifiedVivoSplashAd is held
        // at a time.
        releaseVivoSplash();
        if(TextUtils.isEmpty("YOUR_VIVO_MEDIA_ID")){
            goMain(container, activity);
            return;
        }
        AdParams adParams = new AdParams.Builder("YOUR_VIVO_SPLASH_POSITION_ID")
                .setFetchTimeout(5000)
                .setSplashOrientation(1)
                .build();
        // Failure, skip and time-over all leave through goMain. Show and click are ignored, so the
        // ad stays up until one of those three arrives.
        UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View splashView) {
                // Kept so releaseVivoSplash can remove it later.
                AdManager.this.splashView = splashView;
                container.removeAllViews();
                if (splashView != null) {
                    // A View can have only one parent, and addView throws if the view is still
                    // attached elsewhere, so it is detached first.
                    if (splashView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) splashView.getParent()).removeView(splashView);
                    }
                    container.addView(splashView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                goMain(container, getActivity(AdManager.this));
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdSkip() {
                goMain(container, getActivity(AdManager.this));
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdTimeOver() {
                goMain(container, getActivity(AdManager.this));
            }
        };
        // Built with the stored activity, so showSplash must already have set it.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, adListener, adParams);
        vivoSplashAd.loadAd();
    }

    /**
     * Needs adNative, activity and appContext to be set, as showSplash does before calling it. The
     * express size is given in dp and the image size in pixels. Results arrive in
     * SplashLoadListener, which calls back into goMain.
     */
    public final void loadCsjSplash(FrameLayout  container) {

        /* 展示广告的超时时间 */
        int timeOut = 5000;
        /* 单位dp */
        float expressViewAcceptedWidth = 0;
        /* 单位dp */
        float expressViewAcceptedHeight = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            // The width comes from the application context and the height from the activity.
            expressViewAcceptedWidth = ScreenUtils.getDpWidth(appContext);
            expressViewAcceptedHeight = ScreenUtils.getDpHeight(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
                .setImageAcceptedSize(ScreenUtils.getPxWidth(appContext), ScreenUtils.getPxHeight(appContext))
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        adNative.loadSplashAd(adSlot, new SplashLoadListener(this, container), timeOut);
    }

    /**
     * Releases any vivo splash first; this does nothing when none was loaded, so the TTAdSdk paths
     * can call it too. It then starts MainActivity, clears the container if one is given, and
     * finishes the passed activity, which must be non-null.
     */
    public void goMain(FrameLayout container, Activity activity) {
        Log.e("yanwei", "goMain = true");
        goMain = true;
        releaseVivoSplash();
        activity.startActivity(new Intent(activity, MainActivity.class));
        if (container != null) {
            container.removeAllViews();//清除广告
        }
        activity.finish();
    }

    /**
     * Calling it again does nothing, since both fields are null after the first call. destroy is
     * wrapped so that an exception from the SDK is logged and the fields are still cleared.
     */
    public void releaseVivoSplash() {
        if (vivoSplashAd != null) {
            try {
                vivoSplashAd.destroy();
            } catch (Exception e) {
                Log.w("ADManager", "cleanup vivo splash error", e);
            }
            vivoSplashAd = null;
        }
        if (splashView != null) {
            ViewParent parent = splashView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splashView);
            }
            splashView = null;
        }
    }


    /**
     * On a vivo-family device the vivo SDK is initialized before TTAdSdk. Both branches initialize
     * TTAdSdk, and that must happen before loadRewardVideo, which fetches the ad manager.
     */
    public void initAds(Context context){
        if (isVivoDevice()) {
            initVivoSdk(context);
            AdSdkHelper.init(context);
        } else {
            AdSdkHelper.init(context);
        }

        loadRewardVideo("YOUR_CSJ_REWARD_CODE_ID", context);
    }

    public final void initVivoSdk(Context context) {
        String mediaId = "YOUR_VIVO_MEDIA_ID";
        if (TextUtils.isEmpty(mediaId)) {
            Log.w("ADManager", "VIVO_MEDIA_ID is empty, skip init");
            return;
        }
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .build();
        // The application context is cast to Application for the vivo init. Success and failure
        // are only logged, and the failure text falls back to "unknown" when the error is null.
        VivoAdManager.getInstance().init(
                (Application) context.getApplicationContext(),
                vAdConfig,
                new VInitCallback() {
                    @Override
                    public void suceess() {
                        Log.d("ADManager", "vivo sdk init success");
                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        Log.e("ADManager", "vivo sdk init failed: " + (vivoAdError == null ? "unknown" : vivoAdError.toString()));
                    }
                }
        );
    }

}
