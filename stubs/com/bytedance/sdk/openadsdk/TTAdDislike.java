/*
 * Stand-in for the csj (bytedance) ad SDK, an ad service that is not rebuilt here: only the members
 * the app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
