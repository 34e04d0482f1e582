package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import android.util.Log;

/**
 * Stand-in for ML Kit's bundled text recognizer logger of this name (not served by any registry):
 * the shared instance zba logs a message for the object that reports it (app.text.proto.FrameBuffer
 * reports dropped frames).
 */
public final class zbcq {
    public static final zbcq zba = new zbcq();

    public final void zbc(Object source, String message) {
        Log.w(source.getClass().getSimpleName(), message);
    }
}
