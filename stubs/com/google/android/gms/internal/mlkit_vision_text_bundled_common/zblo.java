package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

/**
 * Stand-in for ML Kit's bundled text recognizer class of this name (not served by any
 * registry): the app's text messages (app.text.proto) only name it as a field type, so it has no
 * members.
 */
public final class zblo {
}
