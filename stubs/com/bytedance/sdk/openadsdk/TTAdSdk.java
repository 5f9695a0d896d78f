// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only what the app's ads/*.java use. No ads are served.
// init and start succeed; getAdManager hands out a TTAdManager whose loads answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static final TTAdManager adManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * init does nothing here, whereas the SDK sets itself up from the config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
