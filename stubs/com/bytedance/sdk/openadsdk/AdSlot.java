// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only what the app's ads/*.java use. No ads are served.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        /**
         * build returns an empty AdSlot, and every setter's value is dropped, unlike the SDK.
         */
        public AdSlot build() {
            return new AdSlot();
        }
    }
}
