/*
 * Stand-in for the gdt (qq) ad SDK, an ad service that is not rebuilt here: only the members the
 * app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Every setting here is dropped.
     */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
