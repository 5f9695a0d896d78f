/*
 * Receives TTAdSdk splash load and render results for AdManager.loadCsjSplash. The ad is shown
 * only after it renders. A load failure, a render failure or a finishing activity sends the user
 * on through goMain. A shown ad gets a SplashCloseListener, which does the same when the ad
 * closes.
 */
package ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class SplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final AdManager adManager;
    public final FrameLayout layout;


    public SplashLoadListener(AdManager adManager, FrameLayout container) {
        this.adManager = adManager;
        this.layout = container;
    }


    /**
     * Nothing happens on load success; display waits for onSplashRenderSuccess.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {

        Log.d("ADManager", String.valueOf(csjAdError));
        adManager.goMain(layout, AdManager.getActivity(adManager));
    }


    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        Log.d("ADManager", "开屏广告请求成功");
        // A null ad returns without showing anything or calling goMain.
        if (csjSplashAd == null) {
            return;
        }
        // isFinishing is read from the manager's stored activity, so showSplash must have set it.
        if (layout != null && !AdManager.getActivity(adManager).isFinishing()) {
            layout.removeAllViews();
            //把SplashView 添加到ViewGroup中
            csjSplashAd.showSplashView(layout);
        } else {
            adManager.goMain(layout, AdManager.getActivity(adManager));
        }
        // Attached in both branches: after the view is shown, or after goMain has already run.
        csjSplashAd.setSplashAdListener(new SplashCloseListener(this));
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        Log.d("ADManager", "开屏广告加载超时");
        adManager.goMain(layout, AdManager.getActivity(adManager));
    }
}
