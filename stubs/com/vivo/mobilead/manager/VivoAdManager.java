// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
// init succeeds.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    public static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        // The application and config are ignored, and only the callback runs.
        callback.suceess();
    }
}
