/*
 * Final unchecked exception offering the same four shapes: empty, message, message plus cause,
 * cause only.
 */
package app.lazy;

public final class LazyInitException extends RuntimeException {
    public LazyInitException() {
        super();
    }

    public LazyInitException(String s) {
        super(s);
    }

    public LazyInitException(String message, Throwable cause) {
        super(message, cause);
    }

    public LazyInitException(Throwable cause) {
        super(cause);
    }
}
