// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
package com.vivo.mobilead.model;

public class VAdConfig {
    public static class Builder {
        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        /**
         * Builder values are dropped, and build returns an empty config.
         */
        public VAdConfig build() {
            return new VAdConfig();
        }
    }
}
