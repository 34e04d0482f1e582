package com.melmerel.sys;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the panel framework's own Bitmap members, which the public SDK does not declare:
 * createFbBitmap wraps frame-buffer memory in a Bitmap, copyPixelBits copies another bitmap's
 * pixels into it. On a framework without them the call throws UnsupportedOperationException.
 */
final class FbBitmap {

    private FbBitmap() {
    }

    static Bitmap createFbBitmap(int width, int height, Bitmap.Config config, long bits) {
        return (Bitmap) call(null, "createFbBitmap", new Class<?>[]{int.class, int.class, Bitmap.Config.class, long.class},
                width, height, config, bits);
    }

    static void copyPixelBits(Bitmap dst, Bitmap src) {
        call(dst, "copyPixelBits", new Class<?>[]{Bitmap.class}, src);
    }

    private static Object call(Bitmap target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = Bitmap.class.getMethod(name, types);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException("Bitmap." + name + " is not in this framework", e);
        }
    }
}
