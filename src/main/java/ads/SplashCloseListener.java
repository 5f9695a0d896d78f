/*
 * Handles TTAdSdk splash events after the ad is shown. On close it logs the close type and then
 * leaves through AdManager.goMain, using the layout and manager held by its SplashLoadListener.
 */
package ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class SplashCloseListener implements CSJSplashAd.SplashAdListener {
    public final SplashLoadListener loadListener;

    public SplashCloseListener(SplashLoadListener splashLoadListener) {
        this.loadListener = splashLoadListener;
    }


    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
        if (type == 1) {
            Log.d("ADManager", "开屏广告点击跳过 ");
        } else if (type == 2) {
            Log.d("ADManager", "开屏广告点击倒计时结束");
        } else if (type == 3) {
            Log.d("ADManager", "点击跳转");
        }

        // Runs for every close type; values other than 1 to 3 only skip the log.
        loadListener.adManager.goMain(loadListener.layout, AdManager.getActivity(loadListener.adManager));
    }

}
