/*
 * Stand-in for the gdt (qq) ad SDK, an ad service that is not rebuilt here: only the members the
 * app calls. Loads answer on the main thread with a plain placeholder view.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are ignored.
     */
    public ADSize(int width, int height) {
    }
}
