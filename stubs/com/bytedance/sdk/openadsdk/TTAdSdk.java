/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
