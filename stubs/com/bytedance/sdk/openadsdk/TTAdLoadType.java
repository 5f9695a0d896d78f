// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only what the app's ads/*.java use. No ads are served.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
