package util;

import android.os.Looper;

/**
 * Facts about the running thread.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
