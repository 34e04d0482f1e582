/*
 * Each level method fills the "{}" slots of the message with the arguments. If the last argument
 * is a Throwable, it is also passed to Log so its stack trace is printed.
 */
package logging;

import android.util.Log;

/** The app's logger: writes to logcat under the simple name of the class it was made for. */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return tag;
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args), throwable(args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args), throwable(args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, format(format, args), throwable(args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args), throwable(args));
    }

    private static Throwable throwable(Object[] args) {
        // Only the last argument is checked; it is still used to fill a "{}" if one is left when
        // the arguments reach it.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    /** Fills each "{}" with the next argument, in order. */
    static String format(String format, Object[] args) {
        // A null format is logged as is, and a format with no arguments keeps any "{}" literally.
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int i = 0;
        int at;
        // Stops when either the arguments or the slots run out. For example, "a {} b {}" with the
        // single argument 1 gives "a 1 b {}", and surplus arguments are dropped.
        while (i < args.length && (at = format.indexOf("{}", start)) >= 0) {
            sb.append(format, start, at).append(args[i++]);
            start = at + 2;
        }
        return sb.append(format.substring(start)).toString();
    }
}
