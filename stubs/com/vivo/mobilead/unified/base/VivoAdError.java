// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    public final int code;
    public final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}
