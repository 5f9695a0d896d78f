// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
