package app.lazy;

/**
 * Holds a value that is read through getValue; InitializedLazy is one implementation.
 */
public interface Lazy<T> {

    /**
     * Returns the value held by this instance.
     */
    public T getValue();

}
