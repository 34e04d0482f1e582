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
}
