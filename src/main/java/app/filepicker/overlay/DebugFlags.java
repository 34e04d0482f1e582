package app.filepicker.overlay;

/**
 * Switch for the animation debug aids (frame timing of {@link AnimationLoop}).
 */
public final class DebugFlags {
    private static volatile boolean enabled;

    private DebugFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugFlags.enabled = enabled;
    }
}
