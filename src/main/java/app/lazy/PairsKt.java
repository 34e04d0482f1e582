package app.lazy;

import kotlin.Pair;

public abstract class PairsKt {

    /**
     * Creates a pair of the two given values.
     */
    public static final Pair pairOf(Object first, Object second) {
        // Both values are untyped Objects, so callers must cast them when reading.
        return new Pair(first, second);
    }

}
