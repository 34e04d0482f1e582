package app.client;

/**
 * Marks the ToStringHelper constructor that ObjectHelper uses; it carries nothing.
 */
public final class HelperToken {
    private HelperToken() {
    }
}
