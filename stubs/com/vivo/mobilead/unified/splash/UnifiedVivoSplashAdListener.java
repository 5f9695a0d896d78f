// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View splashView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdSkip();

    void onAdClick();

    void onAdTimeOver();
}
