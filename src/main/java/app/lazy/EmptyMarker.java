/*
 * Exposes one shared instance through INSTANCE; the class holds no state itself.
 */
package app.lazy;

public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
