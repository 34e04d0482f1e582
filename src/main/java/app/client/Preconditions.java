/*
 * Static guard helpers that throw when an argument, state, string, number or calling thread breaks
 * an expectation, returning the checked value where one exists so calls can be inlined into
 * assignments. Argument checks raise IllegalArgumentException, state and thread checks
 * IllegalStateException, and null checks NullPointerException.
 */
package app.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import util.BuildInfo;

/**
 * Various simple precondition check
 */
public abstract class Preconditions {
	public static void checkNotMainThread() {
		checkNotMainThreadWithMessage("Must not be called on the main application thread");
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}

	/**
	 * String.format runs only on failure, so passing checks skip formatting.
	 */
	public static void checkArgumentFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
		}
	}

	/**
	 * check running thread same with expectation
	 * @param handler wrapper of thread
	 */
	public static void checkHandlerThread(Handler handler) {
		// A thread with no Looper never matches, and the message then reports null current looper.
		Looper myLooper = Looper.myLooper();
		if (myLooper != handler.getLooper()) {
			String name;
			if (myLooper != null) {
				name = myLooper.getThread().getName();
			} else {
				name = "null current looper";
			}
			throw new IllegalStateException("Must be called on " + handler.getLooper().getThread().getName() + " thread, but got " + name + ".");
		}
	}

	/**
	 * Null and zero-length strings both fail here.
	 */
	public static String checkNotEmptyWithMessage(String str, Object errorMessage) {
		if (TextUtils.isEmpty(str)) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
		return str;
	}

	public static String checkNotEmpty(String str) {
		if (TextUtils.isEmpty(str)) {
			throw new IllegalArgumentException("Given String is empty or null");
		}
		return str;
	}

	public static void checkNotApiHandlerThread() {
		checkNotApiHandlerThreadWithMessage("Must not be called on GoogleApiHandler thread.");
	}

	public static void checkNotApiHandlerThreadWithMessage(String errorMessage) {
		Looper myLooper = Looper.myLooper();
		// Threads without a Looper always pass, since the name check is skipped.
		if (myLooper != null) {
			String name = myLooper.getThread().getName();
			// Compares by reference first, then by equals, so a separately built string with the
			// same name is still caught.
			if (name == "GoogleApiHandler" || name != null && name.equals("GoogleApiHandler")) {
				throw new IllegalStateException(errorMessage);
			}
		}

	}

	public static void checkNotMainThreadWithMessage(String errorMessage) {
		if (BuildInfo.isMainThread()) {
			throw new IllegalStateException(errorMessage);
		}
	}

	/**
	 * Unlike checkNotNullWithMessage, the message here is always null reference.
	 */
	public static Object checkNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException("null reference");
		} else {
			return obj;
		}
	}

	public static Object checkNotNullWithMessage(Object reference, Object errorMessage) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		} else {
			return reference;
		}
	}

	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Returns the value so callers can check and assign in one expression; for example, 5 passes
	 * and 0 throws.
	 */
	public static long checkNonZero(long value) {
		if (value == 0L) {
			throw new IllegalArgumentException("Given Long is zero");
		} else {
			return value;
		}
	}

	public static void checkStateWithMessage(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}

	/**
	 * Same on-failure formatting as checkArgumentFormat, but failures raise IllegalStateException.
	 */
	public static void checkStateFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
		}
	}
}
