/*
 * Non-final unchecked exception, so it can be subclassed; constructors take nothing, a message, a
 * cause, or both.
 */
package app.lazy;

public class LazyRuntimeException extends RuntimeException {
    public LazyRuntimeException() {
    }

    public LazyRuntimeException(String message) {
        super(message);
    }

    public LazyRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public LazyRuntimeException(Throwable cause) {
        super(cause);
    }
}
