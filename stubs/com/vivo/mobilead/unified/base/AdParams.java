// Stand-in for the vivo ad SDK (com.vivo.mobilead): only what the app's ads/AdManager.java uses. No ads are served.
package com.vivo.mobilead.unified.base;

public class AdParams {
    public static class Builder {
        /**
         * The position id and every setter value are dropped here.
         */
        public Builder(String positionId) {
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
