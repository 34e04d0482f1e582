/*
 * Logging hook whose log method discards both tag and message.
 */
package usb2;

public abstract class Logger {

	public static void log(String tag, String msg) {
	}
}
