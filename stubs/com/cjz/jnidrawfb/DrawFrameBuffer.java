package com.cjz.jnidrawfb;

/**
 * Stand-in for the panel vendor's JNI framebuffer library (com.cjz.jnidrawfb, libjnidrawfb.so),
 * which has no public artifact. This host has no panel framebuffer, so initFb always fails and
 * callers take their "framebuffer not available" path; the other calls refuse to run without it.
 */
public class DrawFrameBuffer {

    private static boolean opened;

    public static void loadSo() {
    }

    public static void initFb() {
        throw new IllegalStateException("no framebuffer device");
    }

    public static void uiLock(int state) {
        check();
    }

    public static void drawPixelRect(int x, int y, int w, int h, int[] pixels) {
        check();
    }

    public static void closeFb() {
        check();
        opened = false;
    }

    private static void check() {
        if (!opened) {
            throw new IllegalStateException("framebuffer not initialized");
        }
    }
}
