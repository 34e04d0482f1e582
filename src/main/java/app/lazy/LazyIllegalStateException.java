/*
 * Final unchecked exception with four constructor shapes: none, a message, a message plus cause,
 * or a cause alone.
 */
package app.lazy;

public final class LazyIllegalStateException extends RuntimeException {
    public LazyIllegalStateException() {
    }

    public LazyIllegalStateException(String s) {
        super(s);
    }

    public LazyIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public LazyIllegalStateException(Throwable cause) {
        super(cause);
    }
}
