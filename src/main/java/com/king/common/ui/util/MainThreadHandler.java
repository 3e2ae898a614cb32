/*
 * Runs a task on the main thread after a delay, from any thread, through a new handler on the main
 * looper for each call.
 */
package com.king.common.ui.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
