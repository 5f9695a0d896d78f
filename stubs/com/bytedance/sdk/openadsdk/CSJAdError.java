// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only what the app's ads/*.java use. No ads are served.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public final int code;
    public final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CSJAdError{code=" + code + ", msg=" + msg + "}";
    }
}
