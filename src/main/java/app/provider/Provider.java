package app.provider;

/**
 * Interface, providing instances of type [T].
 */
public interface Provider<T> {

    /**
     * Returns an instance.
     */
    public T get();
}
