/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Of the builder settings, only the ad count is kept, so the slot's code id plays no part.
 */
public class AdSlot {
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
