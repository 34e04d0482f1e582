// Stand-in for com.cjz.jnidrawfb.DrawFrameBuffer, the panel vendor's JNI bridge to the display's
// framebuffer device (no registry serves it). This machine has no such framebuffer: opening it
// fails, and drawing or locking without an open framebuffer does nothing.
package com.cjz.jnidrawfb;

import android.graphics.Bitmap;

public class DrawFrameBuffer {
    private static volatile boolean opened;

    private DrawFrameBuffer() {
    }

    /** The native library is not present; there is nothing to load. */
    public static void loadSo() {
    }

    /** Opens the framebuffer device; always fails here: there is none. */
    public static void initFb() {
        opened = false;
        throw new IllegalStateException("No framebuffer device");
    }

    public static void closeFb() {
        opened = false;
    }

    public static boolean isOpened() {
        return opened;
    }

    /** Locks (1, 2) or unlocks (0) the UI layer over the framebuffer; nothing to lock here. */
    public static void uiLock(int mode) {
    }

    public static void drawPixelRect(int x, int y, int width, int height, int[] pixels) {
    }

    public static void drawFBCanvas(int x, int y, int width, int height, Bitmap bitmap) {
    }
}
