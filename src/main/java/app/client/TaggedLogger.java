/*
 * Wraps android.util.Log with a fixed tag checked for loggability and an optional prefix added to
 * every message. Each level method first asks isLoggable for its level, then logs with the
 * prefixed text.
 */
package app.client;

import android.util.Log;

/**
 * A logging interface that publishes log messages using a tag.
 */
public final class TaggedLogger {
	public final String tag;
	public final String prefix;

	public TaggedLogger(String logTag, String prefix) {
		Preconditions.checkNotNullWithMessage(logTag, "log tag cannot be null");
		// Tags over 23 characters are rejected with an IllegalArgumentException naming the tag.
		Preconditions.checkArgumentFormat(logTag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", logTag, 23);
		this.tag = logTag;

		// An empty prefix is stored as null so withPrefix returns messages unchanged.
		this.prefix = (prefix != null && prefix.length() > 0) ? prefix : null;
	}

	public final String withPrefix(String msg) {
		if (prefix == null) return msg;
		return prefix.concat(msg);
	}

	public boolean isLoggable(int level) {
		return Log.isLoggable(tag, level);
	}

	public void debug(String format, String msg) {
		// The first argument, not the stored tag, becomes the Log tag; only the loggability check
		// uses this.tag.
		if (isLoggable(Log.DEBUG)) Log.d(format, withPrefix(msg));
	}

	public void error(String format, String msg) {
		if (isLoggable(Log.ERROR)) Log.e(format, withPrefix(msg));
	}

	public void errorWithCause(String format, String msg, Throwable err) {
		if (isLoggable(Log.ERROR)) Log.e(format, withPrefix(msg), err);
	}

	public void verbose(String format, String msg) {
		if (isLoggable(Log.VERBOSE)) Log.v(format, withPrefix(msg));
	}

	public void info(String format, String msg) {
		if (isLoggable(Log.INFO)) Log.i(format, withPrefix(msg));
	}

	public void warn(String format, String msg) {
		if (isLoggable(Log.WARN)) Log.w(format, withPrefix(msg));
	}

	public void warnWithCause(String format, String msg, Throwable err) {
		if (isLoggable(Log.WARN)) Log.w(format, withPrefix(msg), err);
	}
}
