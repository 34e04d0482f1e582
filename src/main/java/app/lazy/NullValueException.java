/*
 * A NullPointerException subtype that may carry an optional detail message.
 */
package app.lazy;

public class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String s) {
        super(s);
    }
}
