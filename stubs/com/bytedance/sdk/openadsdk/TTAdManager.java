// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only what the app's ads/*.java use. No ads are served.
// Every load answers "no ad" through its failure callback, posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int NO_AD = -1;

    public TTAdNative createAdNative(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The slot and timeout arguments are ignored, so a load never contacts a server.
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                handler.post(() -> listener.onError(NO_AD, "no ad"));
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                handler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad")));
            }
        };
    }
}
