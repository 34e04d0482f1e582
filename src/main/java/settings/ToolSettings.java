package settings;

/** Settings of the board's tools. */
public final class ToolSettings {
    private ToolSettings() {
    }

    /** Eraser width in dp: the start value and the cap for palm/back-of-hand erasing. */
    public static class Eraser {
        public static final float defaultWidth = 30f;
        public static final float maxWidth = 70f;
    }
}
