package api.connection;

/**
 * Marks the FeatureKey constructor that callers outside the class use; it carries nothing.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
