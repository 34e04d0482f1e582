package app.core;

/**
 * FileName: LogUtils
 * Description: 开发调试
 */

public abstract class LogUtils {

    /**
     * Both methods do nothing, so calls produce no output.
     */
    public static final void logInfo(String msg) {
    }

    public static final void logTag(String tag, String msg) {
    }

    /** Debug line to logcat under the caller's tag. */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Line to logcat under the caller's tag; callers pass failures and received broadcasts. */
    public static void log(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
