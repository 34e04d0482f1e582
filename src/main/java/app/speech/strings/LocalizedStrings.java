/*
 * Maps numeric error codes to text in the language chosen by the shared locale field.
 */
package app.speech.strings;

import java.util.Locale;

public abstract class LocalizedStrings {
    /**
     * Compared with equals on each lookup, so only exactly Locale.US or Locale.TRADITIONAL_CHINESE
     * switch the language; any other value, such as Locale.UK, gives the simplified Chinese
     * arrays.
     */
    public static Locale locale = Locale.CHINA;

    public static String getErrorMessage(int errorCode) {
        String[] messages = SimplifiedChineseStrings.errorMessages;
        if (locale.equals(Locale.US)) {
            messages = EnglishStrings.errorMessages;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            messages = TraditionalChineseStrings.errorMessages;
        }

        // Code 0, negative codes and codes past the end fall back to title 1; with 72 messages,
        // code 72 returns the unexpected-error text.
        if (errorCode > 0 && errorCode < messages.length) {
            return messages[errorCode];
        } else {
            return getErrorTitle(1);
        }
    }

    public static String getErrorTitle(int errorCode) {
        String[] labels = SimplifiedChineseStrings.errorCodeLabels;
        if (locale.equals(Locale.US)) {
            labels = EnglishStrings.errorCodeLabels;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            labels = TraditionalChineseStrings.errorCodeLabels;
        }

        if (errorCode >= 0 && errorCode < labels.length) {
            return labels[errorCode];
        }

        return "";
    }
}
